package app.core

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Caches a byte range of a media stream into an ExoPlayer [Cache], reading through the upstream
 * source only what the cache does not hold yet (ExoPlayer's [CacheWriter] does the work).
 */
object CacheUtil {

  /** What one caching run found in the cache and what it added to it. */
  class CachingCounters {
    @Volatile
    var alreadyCachedBytes: Long = 0

    @Volatile
    var newlyCachedBytes: Long = 0

    /** The length of the requested range, once known. */
    @Volatile
    var contentLength: Long = -1

    fun totalCachedBytes(): Long = alreadyCachedBytes + newlyCachedBytes
  }

  /**
   * Blocks until the range of [dataSpec] is in [cache], the run fails, or [isCanceled] is set;
   * a cancelled run ends with an InterruptedIOException.
   */
  @JvmStatic
  fun cache(dataSpec: DataSpec, cache: Cache, upstream: DataSource,
            counters: CachingCounters?, isCanceled: AtomicBoolean?) {
    lateinit var writer: CacheWriter
    writer = CacheWriter(CacheDataSource(cache, upstream), dataSpec, null) { requestLength, bytesCached, newBytesCached ->
      if (counters != null) {
        counters.contentLength = requestLength
        counters.newlyCachedBytes += newBytesCached
        counters.alreadyCachedBytes = bytesCached - counters.newlyCachedBytes
      }
      if (isCanceled?.get() == true) {
        writer.cancel()
      }
    }
    if (isCanceled?.get() == true) {
      writer.cancel()
    }
    writer.cache()
  }
}
