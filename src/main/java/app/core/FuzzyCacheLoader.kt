/*
 * Caches a fixed byte range, from offset 0 for length bytes, by handing a DataSpec to
 * CacheUtil.cache along with exoCache and the data source, rather than measuring buffered
 * duration. The finished flag is passed into that call and is set by cancel() and whenever cache()
 * exits. It therefore serves as both the stop signal and the isCanceled answer.
 */
package app.core

import android.net.Uri
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.cache.Cache
import com.alvatix.util.ProductionEnv
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A [CacheLoader] implementation using [CacheUtil], which caches only certain byte range
 * instead of certain duration.
 */
internal class FuzzyCacheLoader(private val uri: Uri,
                                private val length: Long,
                                private val exoCache: Cache,
                                private val dataSource: DataSource,
                                private val cacheKey: String?) : CacheLoader {

  /**
   * Atomic so that a cancel() from another thread is seen by the running cache call.
   */
  private val finished = AtomicBoolean(false)

  override fun cache(): Long {
    val dataSpec = DataSpec(uri, 0L, length, cacheKey, 2)

    val cacheCounter = CacheUtil.CachingCounters()
    try {
      CacheUtil.cache(dataSpec, exoCache, dataSource, cacheCounter, finished)
    } catch (th: Throwable) {
      throw RuntimeException("Cache video failed. uri: $uri", th)
    } finally {
      finished.set(true)
    }
    // The result is the requested length, not a count taken from the caching call.
    return length
  }

  override fun cancel() {
    finished.set(true)
    ProductionEnv.debugLog("FuzzyCacheLoaderImpl", "Cache loader is canceled")
  }

  override fun isCanceled(): Boolean = finished.get()

  companion object
}
