package app.core

import com.alvatix.exoplayer.impl.VideoDetailInfo
import com.google.android.exoplayer2.upstream.cache.Cache
import com.qualevik.repository.video.entities.Format
import com.qualevik.repository.video.entities.VideoInfo

/**
 * The app's PreloadController (AppModule.preloadController). Nothing in the app parses or caches a
 * video ahead of its playback, so the player resolves the video info and format itself, and every
 * video reports no preload beyond its duration.
 */
class VideoPreloadController : PreloadController {

    override fun getVideoInfo(url: String?): VideoInfo? = null

    override fun getPreloadFormat(url: String?): Format? = null

    override fun getPreloadInfo(detailInfo: VideoDetailInfo, cache: Cache): PreloadInfo {
        val durationSeconds = (detailInfo.durationMillis ?: 0L) / 1000
        return PreloadInfo(false, 0L, 0L, 0L, durationSeconds, null)
    }
}
