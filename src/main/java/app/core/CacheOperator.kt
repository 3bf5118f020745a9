/*
 * Turns a stream of preload requests into a stream of cache results: for each request it checks
 * whether the format's recorded buffered bytes are already in the ExoPlayer cache and, if not,
 * downloads them through a cache loader. The caller-facing subscriber, PreloadSubscriber, does the
 * work in onNext, while CacheSubscription is attached to it so that unsubscribing cancels
 * whichever loader is running. The two share the mutable `loader` field, which is replaced on
 * every network load and cleared on unsubscribe. Each successful request writes the loaded sizes
 * and buffered position back onto the Format object before emitting a CacheResult.
 */
package app.core

import android.net.Uri
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.qualevik.repository.video.entities.Format
import com.qualevik.repository.video.entities.VideoInfo
import com.alvatix.exoplayer.impl.FormatBufferSize
import com.alvatix.exoplayer.impl.VideoDetailInfo
import com.alvatix.util.ProductionEnv
import com.brarofen.base.utils.TextUtil
import rx.Observable
import rx.Subscriber
import rx.Subscription
import kotlin.math.min

/**
 * cache and return the cached size
 */
class CacheOperator(private val video: VideoDetailInfo, private val exoCache: Cache, private val dataSourceFactory: DataSource.Factory, private val extractorsFactory: ExtractorsFactory, private val remoteSwitch: FlagStore, private val playerLoadControl: PlayerLoadControl) : Observable.Operator<CacheOperator.CacheResult?, CacheOperator.PreloadRequest> {

    /**
     * Created on first use and then shared by every loader this operator builds.
     */
    private val mDataSource: DataSource by lazy { dataSourceFactory.createDataSource() }

    /**
     * Holds the most recent loader so that unsubscribe can cancel it.
     */
    private var loader: CacheLoader? = null

    override fun call(downstream: Subscriber<in CacheResult?>): Subscriber<in PreloadRequest> {
        val subscriber = PreloadSubscriber(downstream)
        // Attaching CacheSubscription here means unsubscribing this subscriber cancels the current
        // loader.
        subscriber.add(CacheSubscription())
        // Chaining to downstream makes an unsubscribe from downstream reach this subscriber, and
        // through it the loader.
        downstream.add(subscriber)
        return subscriber
    }

    private inner class CacheSubscription : Subscription {

        private var unsubscribed = false

        override fun isUnsubscribed(): Boolean {
            // Reports true only after unsubscribe() has run and the loader is null or canceled;
            // since unsubscribe() nulls the loader, that is true right after the call.
            return (loader?.isCanceled() ?: true) && unsubscribed
        }

        override fun unsubscribe() {
            // The flag makes repeated unsubscribe calls do nothing.
            if (!unsubscribed) {
                loader?.cancel()
                loader = null

                unsubscribed = true
                ProductionEnv.debugLog(TAG, "CacheOperator had unsubscribe")
            }
        }
    }

    private inner class PreloadSubscriber(private val downstream: Subscriber<in CacheResult?>) : Subscriber<CacheOperator.PreloadRequest>() {
        override fun onNext(param: CacheOperator.PreloadRequest) {
            // A missing videoInfo is passed downstream as a null result rather than as an error.
            if (param.videoInfo == null) {
                downstream.onNext(null)
                return
            }
            if (param.preloadFormat == null) {
                downstream.onError(IllegalArgumentException("Preload format should not be null"))
                return
            }
            val format = param.preloadFormat

            // The array has one element, so the loop below runs once, and `it` is the same object
            // as `format`.
            val formats = arrayOf(format)

            ProductionEnv.debugLog("preload", "cache --> \n" +
                    "    title: " + video.title + "\n" +
                    "    url: " + video.videoUrl)

            val startTime = System.currentTimeMillis()
            for (it in formats) {
                // Audio is checked before video; a format that is neither gives 0, which skips the
                // cache check and forces a network load.
                val cachedBytes = if (format.isAudio) {
                    format.bufferedAudioSizeBytes
                } else if (format.isVideo) {
                    format.bufferedVideoSizeBytes
                } else {
                    0L
                }

                val uri = Uri.parse(it.playUrl)
                val key = CacheHelper.cacheKey(uri)

                // Asks whether bytes 0 to cachedBytes of this key are all cached. For example,
                // with bufferedVideoSizeBytes of 500000 fully cached, no download happens and the
                // stored size is reused.
                if (cachedBytes > 0 && exoCache.isCached(key, 0, cachedBytes)) {
                    ProductionEnv.debugLog("preload", "format loaded from cache. mime: ${it.mime}, " +
                            "cachedBytes: " + TextUtil.formatSizeInfo(cachedBytes)
                            + ", alias: " + it.alias + ", url: " + param.videoInfo.source)
                } else {
                    val prevCachedBytes = try {
                        val duration = MediaCacheUtil.getDuration(video, param.videoInfo)
                        loadFromNetwork(it, duration, key)
                    } catch (e: Throwable) {
                        ProductionEnv.debugLog("preload",
                                "Load video failed. " +
                                        "\n    message: ${e.javaClass.simpleName}: ${e.message}" +
                                        "\n    cause: ${e.cause?.javaClass?.simpleName}: " +
                                        "${e.cause?.message}")
                        // On failure an error is sent only if someone still listens, and the
                        // method returns without emitting a result.
                        if (!downstream.isUnsubscribed)
                            downstream.onError(RuntimeException("Load video failed. video url: " +
                                    param.videoInfo.source, e))
                        return
                    }
                    // Writes the loaded byte count back onto the shared Format so the next request
                    // for it can be served by the cache check above.
                    if (it.isAudio) {
                        format.bufferedAudioSizeBytes = prevCachedBytes
                    } else if (it.isVideo) {
                        format.bufferedVideoSizeBytes = prevCachedBytes
                    }
                }
            }
            // Sums both audio and video fields, whichever of them this call updated.
            val totalSize = format.bufferedAudioSizeBytes + format.bufferedVideoSizeBytes
            val elapse = System.currentTimeMillis() - startTime

            ProductionEnv.debugLog("preload", "cache <-- " +
                    "elapsed: " + elapse + "ms\n" +
                    "    cached size: " + TextUtil.formatSizeInfo(totalSize) + "\n" +
                    "    title: " + video.title + "\n" +
                    "    url: " + video.videoUrl)

            // No result is emitted once downstream has unsubscribed.
            if (downstream.isUnsubscribed)
                return
            format.bufferedPositionMs = playerLoadControl.bufferedPositionMs
            downstream.onNext(CacheResult(totalSize, elapse, param.videoInfo, format))
        }

        private fun loadFromNetwork(format: Format, duration: Long, key: String): Long {
            // When already unsubscribed this returns 0, which onNext then stores as the buffered
            // size.
            if (downstream.isUnsubscribed)
                return 0L
            val uri = Uri.parse(format.playUrl)
            val newLoader = createLoader(format, uri, duration, key)
            // Stored before cache() runs so CacheSubscription.unsubscribe can cancel this loader.
            loader = newLoader
            val cachedBytes = newLoader.cache()
            ProductionEnv.debugLog("preload", "format loaded from network. \n" +
                    "    mime: ${format.mime}, \n" +
                    "    cachedBytes: " + TextUtil.formatSizeInfo(cachedBytes) + ", \n" +
                    "    alias: ${format.alias}, \n" +
                    "    url: ${video.videoUrl}")
            return cachedBytes
        }

        private fun createLoader(format: Format, uri: Uri, duration: Long, key: String): CacheLoader {
            // The remote flag chooses between the exact loader, bounded by a computed max range,
            // and the fuzzy loader, bounded by a target byte count.
            if (remoteSwitch.contains("KEY_IS_EXACT_MEDIA_CACHE_LOADER_ENABLED")) {
                val maxRange = MediaCacheUtil.getMaxRange(format, duration, remoteSwitch, playerLoadControl)
                ProductionEnv.debugLog(TAG, "Video size: ${format.size}, duration: $duration, maxRange: $maxRange, BufferDurationMs: ${playerLoadControl.bufferDurationMs}")
                return ExactCacheLoader(format, duration, playerLoadControl.bufferedPositionMs, maxRange, uri, mDataSource, extractorsFactory, key)
            } else {
                val targetBufferBytes = FormatBufferSize.getTargetBufferBytes(format, duration, playerLoadControl.bufferedPositionMs)
                // size价值比targetBufferBytes更准确，如果size已经明确获得，则需要用size做为targetBufferBytes
                val _targetBufferBytes = if (format.size > 0) min(format.size, targetBufferBytes) else targetBufferBytes
                return FuzzyCacheLoader(uri, _targetBufferBytes, exoCache, mDataSource, key)
            }
        }

        override fun onCompleted() {
            // Completion and errors from upstream pass straight to downstream.
            downstream.onCompleted()
        }

        override fun onError(e: Throwable?) {
            downstream.onError(e)
        }
    }

    /**
     * Emitted per request: total cached bytes, time spent in ms, and the request's video and
     * format.
     */
    class CacheResult(val cachedBytes: Long, val cacheElapse: Long, val videoInfo: VideoInfo, val preloadFormat: Format)

    /**
     * Both fields may be null; onNext handles a null videoInfo and a null format differently.
     */
    class PreloadRequest(val preloadFormat: Format?, val videoInfo: VideoInfo?)

    companion object {
        private const val TAG = "CacheOperator"
    }
}
