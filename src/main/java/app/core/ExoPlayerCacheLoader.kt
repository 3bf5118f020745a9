/*
 * Preloads the start of one audio or video format into an ExoPlayer cache so playback can begin
 * from local data. preload first compares the byte count already recorded on the Format with what
 * the cache holds under the URI's key, and returns at once on a full hit. Otherwise it loads from
 * the network, either caching a fixed first-second byte prefix through CacheUtil or handing a
 * size-limited load to ExactCacheLoader. The byte count is then written back onto the shared
 * Format, which is what lets a later preload of the same Format take the hit path. Network loading
 * blocks and is marked for worker threads.
 */
package app.core

import android.net.Uri
import androidx.annotation.WorkerThread
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.cache.Cache
import app.core.CacheUtil
import com.qualevik.repository.video.entities.Format
import com.qualevik.repository.video.entities.VideoInfo
import com.alvatix.exoplayer.impl.VideoDetailInfo
import com.alvatix.util.ProductionEnv
import com.brarofen.base.utils.TextUtil
import java.util.concurrent.atomic.AtomicBoolean

/**
 * load media to cache
 */
internal class ExoPlayerCacheLoader(
  private val mFormat: Format,
  @Suppress("MemberVisibilityCanPrivate") private val mVideoInfo: VideoInfo,
  @Suppress("MemberVisibilityCanPrivate") private val mVideo: VideoDetailInfo,
  private val bufferDurationMs: Long,
  private val mExoCache: Cache,
  private val mDataSourceFactory: DataSource.Factory,
  private val mExtractorsFactory: ExtractorsFactory,
  private val mRemoteSwitch: FlagStore,
  private val mPlayerLoadControl: PlayerLoadControl
) {
  companion object

  /**
   * Lazy, so a cache hit never creates a data source; after the first network load, both load
   * paths reuse this one instance.
   */
  private val mDataSource by lazy { mDataSourceFactory.createDataSource() }

  fun preload(): ExoPlayerCacheResult {
    val start = System.currentTimeMillis()
    // A format that is neither audio nor video yields 0, which skips the cache check and always
    // goes to the network.
    val cachedSize = when {
      mFormat.isAudio() -> mFormat.bufferedAudioSizeBytes
      mFormat.isVideo() -> mFormat.bufferedVideoSizeBytes
      else -> 0L
    }
    val uri = Uri.parse(mFormat.playUrl)
    val key = CacheHelper.cacheKey(uri)
    // The range from 0 to cachedSize must be fully present, so if any part was evicted the whole
    // prefix is fetched again.
    if (cachedSize > 0 && mExoCache.isCached(key, 0, cachedSize)) {
      ProductionEnv.debugLog("ExoPlayerCacheLoaderImpl", "Hit cache. cachedBytes: ${TextUtil.formatSizeInfo(cachedSize)}, $mFormat")
      val elapsed = System.currentTimeMillis() - start
      return ExoPlayerCacheResult(cachedSize, elapsed, mVideo, mVideoInfo, mFormat)
    }

    val cachedBytes = try {
      val duration = MediaCacheUtil.getDuration(mVideo, mVideoInfo)
      loadFromNetwork(mFormat, duration, key)
    } catch (t: Throwable) {
      // Logs the type and message of both the throwable and its cause, then rethrows with the
      // format and video attached for context.
      val message =  t.run {
        val builder = StringBuilder()
        builder.append("Load video failed. ")
          .append("\n    message: ${t.javaClass.simpleName}: ${t.message}")
          .append("\n    cause: ${t.cause?.javaClass?.simpleName}: ${t.cause?.message}")
        builder.toString()
      }
      ProductionEnv.debugLog("ExoPlayerCacheLoaderImpl", message)
      throw RuntimeException("Load video failed. $mFormat, $mVideo", t)
    }
    // Recording the bytes here feeds the hit check above on the next call; bytes for other format
    // kinds are not recorded.
    if (mFormat.isAudio()) {
      mFormat.bufferedAudioSizeBytes = cachedBytes
    } else if (mFormat.isVideo()) {
      mFormat.bufferedVideoSizeBytes = cachedBytes
    }
    val elapsed = System.currentTimeMillis() - start
    ProductionEnv.debugLog(
      "ExoPlayerCacheLoaderImpl",
      "cached <-- elapsed: $elapsed ms"
        + "\n cached size: ${TextUtil.formatSizeInfo(cachedBytes)}"
        + "\n title: ${mVideo.title} \n format: $mFormat"
    )
    // Set with the configured buffered position.
    mFormat.bufferedPositionMs = bufferDurationMs
    return ExoPlayerCacheResult(cachedBytes, elapsed, mVideo, mVideoInfo, mFormat)
  }

  @WorkerThread
  private fun loadFromNetwork(format: Format, duration: Long, key: String): Long {
    val uri = Uri.parse(format.playUrl)
    // maxRange reaches only ExactCacheLoader; the first-second path ignores it.
    val maxRange = MediaCacheUtil.getMaxRange(format, duration, mRemoteSwitch, mPlayerLoadControl)
    ProductionEnv.debugLog(
      "ExoPlayerCacheLoaderImpl",
      "Video size: ${format.size}, duration: $duration, maxRange: $maxRange, bufferDurationMs: $bufferDurationMs ${format.playUrl}"
    )
    // For example, with both flags present and firstSecondOffset 300000, bytes 0 to 300000 of the
    // stream are cached and 300000 is returned.
    return if (shouldPreloadFirstSecond(format)) {
      loadFromSimpleCache(uri, format.firstSecondOffset, key, duration)
    } else {
      ExactCacheLoader(
        format, duration, bufferDurationMs,
        maxRange, uri, mDataSource,
        mExtractorsFactory, key
      )
        .cache()
    }.also { bytes ->
      ProductionEnv.debugLog(
        "ExoPlayerCacheLoaderImpl",
        "format loaded from network. \n    mime: ${format.mime}, \n    cachedBytes: ${TextUtil.formatSizeInfo(bytes)}, \n    alias: ${format.alias}, \n    url: ${format.playUrl}"
      )
    }
  }

  /**
   * The flags are tested only for presence in the store, not for any stored value.
   */
  private fun shouldPreloadFirstSecond(format: Format): Boolean = mRemoteSwitch.run {
    contains("KEY_IS_FUZZY_MEDIA_CACHE_LOADER_ENABLED")
      && contains("KEY_ENABLE_VIDEO_PRELOAD_FIRST_SECOND")
      && format.firstSecondOffset > 0
  }

  @WorkerThread
  private fun loadFromSimpleCache(uri: Uri, length: Long, key: String, duration: Long): Long {
    // Uses the same key that preload checks with isCached, so a later hit test looks at exactly
    // these bytes.
    val dataSpec =
      DataSpec(
        uri,
        0,
        length,
        key,
        2
      )
    val counters = CacheUtil.CachingCounters()
    val isCanceled = AtomicBoolean(false)
    try {
      CacheUtil.cache(dataSpec, mExoCache, mDataSource, counters, isCanceled)
    } catch (t: Throwable) {
      throw RuntimeException(
        "SimpleCache video failed. uri: $uri" +
          " bufferDuration: $bufferDurationMs" +
          ", maxRange:${length}, duration:${duration}" +
          " format: $mFormat", t
      )
    } finally {
      isCanceled.set(true)
    }
    // Returns the requested length rather than a count read from counters.
    return length
  }
}
