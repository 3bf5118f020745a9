package com.alvatix.premium.fcm.model

import app.core.LinkageMessageData

/** Someone liked the user's comment. */
class LikeCommentData : PayloadExtraDataBase(), LinkageMessageData {
    var nickname: String? = null
    var content: String? = null
    var coverUrl: String? = null
    override var linkageMessageKey: String? = null

    companion object {
        /** The key that ties this push's notification to its message in the message center. */
        @JvmStatic
        fun getLinkageMessageKey(videoId: String?, commentId: String?): String = "like_comment_${videoId}_$commentId"
    }
}
