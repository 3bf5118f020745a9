package com.qualevik.premium.feature.uploadvideo.service.protocol

import com.qualevik.premium.feature.ugc.data.VideoWorkData

/**
 * Publishes an uploaded video on the uploader service (UGCApi.publishVideo): the key the storage
 * server gave the file, the title, the picture size and the duration (milliseconds), and of the
 * work what the publish step (PublishReporter's upload.meta) tells of it: its music's id and the
 * effects laid on it with their lengths (milliseconds), comma-separated; none without them.
 */
class UGCPublishRequest(val key: String?, val title: String?, val width: Int, val height: Int, val duration: Long,
                        work: VideoWorkData) {
    val music_id: Long? = work.music?.bgm?.id
    val effects_name: String? = work.timeline?.timelineVideoFxs?.takeIf { it.isNotEmpty() }
        ?.joinToString(",") { it.builtinTimelineVideoFxName }
    val effects_duration: String? = work.timeline?.timelineVideoFxs?.takeIf { it.isNotEmpty() }
        ?.joinToString(",") { ((it.outPoint - it.inPoint) / 1000).toString() }
}
