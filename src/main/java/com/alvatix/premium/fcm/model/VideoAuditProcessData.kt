package com.alvatix.premium.fcm.model

/** The transcoding or review state of a video the user uploaded. */
class VideoAuditProcessData : PayloadExtraDataBase() {
    var state: String? = null
    var videoId: String? = null
    var videoUrl: String? = null
    var coverUrl: String? = null
    var sourceKey: String? = null
    var title: String? = null
    var messageKey: String? = null

    companion object {
        /** The key that ties this push's notification to its message in the message center. */
        @JvmStatic
        fun getLinkageMessageKey(state: String?, videoId: String?): String = "video_audit_${state}_$videoId"
    }
}
