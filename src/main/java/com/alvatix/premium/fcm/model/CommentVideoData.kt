package com.alvatix.premium.fcm.model

/** A comment push; only the screen it opens comes with it. */
class CommentVideoData : PayloadExtraDataBase() {
    companion object {
        /** The key that ties this push's notification to its message in the message center. */
        @JvmStatic
        fun getLinkageMessageKey(videoId: String?, commentId: String?): String = "comment_video_${videoId}_$commentId"
    }
}
