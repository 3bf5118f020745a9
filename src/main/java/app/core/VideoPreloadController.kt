package app.core

import android.net.Uri
import com.alvatix.exoplayer.impl.VideoDetailInfo
import com.google.android.exoplayer2.upstream.cache.Cache
import com.qualevik.repository.video.entities.Format
import com.qualevik.repository.video.entities.VideoInfo
import rx.Observable
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's PreloadController (AppModule.preloadController): a list preloads the videos it shows
 * ([preload]), caching the start of each one's file (CacheOperator) in the player's cache, in the
 * format the player would pick (CodecSelectorManager); the player then plays that format from the
 * cached bytes and reports what was preloaded.
 */
class VideoPreloadController(private val remoteSwitch: FlagStore) : PreloadController {

    private class Preload(val videoInfo: VideoInfo, val format: Format)

    /** By video url; a video's preload is started once. */
    private val preloads = ConcurrentHashMap<String, Preload>()

    /** Starts caching the video's bytes in the background; a video without a file is skipped. */
    fun preload(video: VideoDetailInfo) {
        val url = video.videoUrl ?: return
        val fileUrl = video.fileUrl
        if (fileUrl.isNullOrEmpty() || preloads.containsKey(url)) return
        val videoInfo = VideoInfo()
        videoInfo.title = video.title
        videoInfo.source = url
        videoInfo.formats = listOf(Format("", "", "video/mp4", fileUrl, fileUrl))
        val player = PlayerManager
        val format = CodecSelectorManager.selectFormat(videoInfo, player.mBandwidthMeter.get()) ?: return
        preloads[url] = Preload(videoInfo, format)
        val operator = CacheOperator(video, player.mExoCache.get(), player.mDataSourceFactory.get(),
            player.mExtractorsFactory.get(), remoteSwitch, player.mPlayerLoadControl.get())
        Observable.just(CacheOperator.PreloadRequest(format, videoInfo))
            .lift(operator)
            .subscribeOn(MainThreadHandler.backgroundScheduler)
            // A failed preload is tried again on the video's next showing.
            .subscribe({}, { preloads.remove(url) })
    }

    override fun getVideoInfo(url: String?): VideoInfo? = url?.let { preloads[it]?.videoInfo }

    override fun getPreloadFormat(url: String?): Format? = url?.let { preloads[it]?.format }

    override fun getPreloadInfo(detailInfo: VideoDetailInfo, cache: Cache): PreloadInfo {
        val durationSeconds = (detailInfo.durationMillis ?: 0L) / 1000
        val preload = detailInfo.videoUrl?.let { preloads[it] }
            ?: return PreloadInfo(false, 0L, 0L, 0L, durationSeconds, null)
        val key = CacheHelper.cacheKey(Uri.parse(preload.format.playUrl))
        val buffered = cache.getCachedBytes(key, 0, Long.MAX_VALUE)
        // The target is what the preload set out to cache: its byte count once it has finished.
        val target = preload.format.bufferedVideoSizeBytes.let { if (it > 0) it else buffered }
        return PreloadInfo(true, buffered, target, preload.format.size, durationSeconds, preload.format.alias)
    }
}
