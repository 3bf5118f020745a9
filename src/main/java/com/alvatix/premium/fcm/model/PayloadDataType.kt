package com.alvatix.premium.fcm.model

/**
 * The "type" of a push data payload; each names the extra data class its "data" JSON is read into.
 */
enum class PayloadDataType(val dataClass: Class<out PayloadExtraDataBase>?) {
    DATA_CHANGED(null),
    NOTIFICATION(NotificationData::class.java),
    COMMENT_REPLY(null),
    COMMENT_VIDEO(null),
    LIKE_COMMENT(null),
    LIKE_VIDEO(null),
    NEW_FOLLOWER(null),
    COMMENT_HOT(null),
    VIDEO_AUDIT_PROCESS(null),
    NEW_MESSAGE(null),
    MESSAGE_COMMENT(null),
    MESSAGE_MENTION(null),
    MESSAGE_PIN(null),
    INTENT(null),
    OFFICIAL_NOTIFICATION(OfficialNotificationData::class.java),
    TOPIC_STICKY(null);

    companion object {
        @JvmStatic
        fun from(name: String?): PayloadDataType? = values().firstOrNull { it.name.equals(name, true) }
    }
}
