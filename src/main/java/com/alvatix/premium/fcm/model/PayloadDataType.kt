/*
 * Maps a push payload's type name to the class its data JSON is read into. A null class means the
 * type carries no extra data, and INTENT reads only the base intentUri.
 */
package com.alvatix.premium.fcm.model

/**
 * The "type" of a push data payload; each names the extra data class its "data" JSON is read into.
 */
enum class PayloadDataType(val dataClass: Class<out PayloadExtraDataBase>?) {
    DATA_CHANGED(null),
    NOTIFICATION(NotificationData::class.java),
    COMMENT_REPLY(CommentReplyData::class.java),
    COMMENT_VIDEO(CommentVideoData::class.java),
    LIKE_COMMENT(LikeCommentData::class.java),
    LIKE_VIDEO(LikeVideoData::class.java),
    NEW_FOLLOWER(NewFollowerData::class.java),
    COMMENT_HOT(NewHotCommentData::class.java),
    VIDEO_AUDIT_PROCESS(VideoAuditProcessData::class.java),
    NEW_MESSAGE(NewMessageData::class.java),
    MESSAGE_COMMENT(MessageCommentData::class.java),
    MESSAGE_MENTION(MessageMentionData::class.java),
    MESSAGE_PIN(MessagePinData::class.java),
    INTENT(PayloadExtraDataBase::class.java),
    OFFICIAL_NOTIFICATION(OfficialNotificationData::class.java),
    TOPIC_STICKY(TopicStickyData::class.java);

    companion object {
        /**
         * Matches names ignoring case, so "comment_hot" gives COMMENT_HOT; a null or unknown name
         * gives null instead of throwing as valueOf would.
         */
        @JvmStatic
        fun from(name: String?): PayloadDataType? = values().firstOrNull { it.name.equals(name, true) }
    }
}
