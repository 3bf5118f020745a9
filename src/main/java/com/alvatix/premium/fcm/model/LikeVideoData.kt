package com.alvatix.premium.fcm.model

import app.core.LinkageMessageData

/** Likes on the user's video: the latest names and the total. */
class LikeVideoData : PayloadExtraDataBase(), LinkageMessageData {
    var userNames: List<String>? = null
    var likeTotal: Long = 0
    var videoCover: String? = null
    override var linkageMessageKey: String? = null

    companion object {
        /** The key that ties this push's notification to its message in the message center. */
        @JvmStatic
        fun getLinkageMessageKey(videoId: String?): String = "like_video_$videoId"
    }
}
