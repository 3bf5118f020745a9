package com.alvatix.premium.fcm.model

class MessagePinData : BaseMessageData() {
    companion object {
        /** The key that ties this push's notification to its message in the message center. */
        @JvmStatic
        fun getLinkageMessageKey(postId: String?): String = "message_pin_$postId"
    }
}
