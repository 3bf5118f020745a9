/*
 * Extension helpers on ReportEvent that add video properties and skip blank values; both return
 * the same receiver, so calls can be chained.
 */
package app.core

import com.alvatix.exoplayer.impl.VideoDetailInfo

/**
 * Adds nothing when the detail info is null; played_count is added only when instant is true, as
 * the play_stop event passes.
 */
fun ReportEvent.addVideoPlayProperties(videoDetailInfo: VideoDetailInfo?, instant: Boolean = false): ReportEvent {
    return this
            .apply {
                videoDetailInfo?.let {
                    VideoDetailReporter.fillVideoProperties(this, it)
                    setProperty("cdn", DynamicCdnSwitcher.pickBestHost())
                    if (instant) {
                        setProperty("played_count", it.playedCount)
                    }
                }
            }
}

fun ReportEvent.setNotBlankProperty(key: String, value: String?): ReportEvent {
    return this
            .apply {
                if (value.isNullOrBlank()) {
                    return@apply
                }

                setProperty(key, value)
            }
}
