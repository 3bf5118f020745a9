package com.alvatix.premium.fcm.model

class MessageCommentData : BaseMessageData() {
    companion object {
        /** The key that ties this push's notification to its message in the message center. */
        @JvmStatic
        fun getLinkageMessageKey(postId: String?, commentId: String?): String = "message_comment_${postId}_$commentId"
    }
}
