package app.core

import com.google.android.exoplayer2.upstream.cache.Cache
import com.alvatix.exoplayer.impl.VideoDetailInfo
import com.qualevik.repository.video.entities.Format
import com.qualevik.repository.video.entities.VideoInfo

/** What the preloader has ready for a video: its extracted info, the format it cached, how much. */
interface PreloadController {

    /** The extracted info of the video at [url], when the preloader has it. */
    fun getVideoInfo(url: String?): VideoInfo?

    /** The format the preloader cached for the video at [url]. */
    fun getPreloadFormat(url: String?): Format?

    /** How far the preloading of [detailInfo] got in [cache]. */
    fun getPreloadInfo(detailInfo: VideoDetailInfo, cache: Cache): PreloadInfo
}
