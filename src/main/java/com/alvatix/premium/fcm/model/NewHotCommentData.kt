package com.alvatix.premium.fcm.model

/** A comment push; only the screen it opens comes with it. */
class NewHotCommentData : PayloadExtraDataBase() {
    companion object {
        /** The key that ties this push's notification to its message in the message center. */
        @JvmStatic
        fun getLinkageMessageKey(videoId: String?, commentId: String?): String = "hot_comment_${videoId}_$commentId"
    }
}
