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
}
