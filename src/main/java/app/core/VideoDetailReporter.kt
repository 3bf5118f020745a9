package app.core

import com.alvatix.exoplayer.impl.VideoDetailInfo

/** Adds the properties that identify a video (id, source, position, server meta) to an event. */
object VideoDetailReporter {

    /** Null details add nothing; returns the same event so calls can be chained. */
    @JvmStatic
    fun fillVideoProperties(event: ReportEvent, detail: VideoDetailInfo?): ReportEvent {
        if (detail == null) {
            return event
        }
        event.setProperty("content_id", detail.videoId)
            .setProperty("server_tag", detail.serverTag)
            .setProperty("pos", detail.pos)
            .setProperty("card_pos", detail.cardPosition)
            .setProperty("creator_id", detail.getCreatorId())
            .setProperty("video_duration", detail.duration)
            .setProperty("refer_url", detail.referUrl)
            .setProperty("query", detail.query)
        event.setVideoMeta(detail.meta)
        return event
    }
}
