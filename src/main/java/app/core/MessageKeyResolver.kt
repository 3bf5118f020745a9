/*
 * Turns an incoming Message into the notification id of the related push notification. It does
 * this by choosing, from notification_type, the push-data class that builds a linkage key. The key
 * comes from ids inside message.content, which can be the video id, comment id, guest_book postId,
 * post_comment id, ops_message text or audit status, depending on the type. The key is then passed
 * to PushNotificationHelper.notificationIdFor for the final Int.
 */
package app.core

import com.landatec.em.api.proto.Message
import com.alvatix.premium.fcm.model.CommentReplyData
import com.alvatix.premium.fcm.model.CommentVideoData
import com.alvatix.premium.fcm.model.LikeCommentData
import com.alvatix.premium.fcm.model.LikeVideoData
import com.alvatix.premium.fcm.model.MessageCommentData
import com.alvatix.premium.fcm.model.MessageMentionData
import com.alvatix.premium.fcm.model.MessagePinData
import com.alvatix.premium.fcm.model.NewHotCommentData
import com.alvatix.premium.fcm.model.NewMessageData
import com.alvatix.premium.fcm.model.OfficialNotificationData
import com.alvatix.premium.fcm.model.TopicStickyData
import com.alvatix.premium.fcm.model.VideoAuditProcessData

object MessageKeyResolver {

    /**
     * Returns null when notification_type is absent or not one of the listed values. For a listed
     * type, every nested content field is read with safe calls, so missing parts become null
     * arguments instead of exceptions.
     */
    fun getMessageLinkageKey(message: Message): Int? {
        val notificationType = message.notification_type ?: return null
        // Comment-related types such as "hot", "like", "comment" and "creator" pass the video id
        // and comment id. Guest-book types pass postId. "reply_post" adds the post_comment id, and
        // "video_audit_process" passes the process status before the video id.
        val pushKey: String? = when (notificationType) {
            "hot" -> NewHotCommentData.getLinkageMessageKey(
                message.content?.video?.id?.toString(),
                message.content?.comment?.id
            )
            "like" -> LikeCommentData.getLinkageMessageKey(
                message.content?.video?.id?.toString(),
                message.content?.comment?.id
            )
            "comment" -> CommentReplyData.getLinkageMessageKey(
                message.content?.video?.id?.toString(),
                message.content?.comment?.id
            )
            "creator" -> CommentVideoData.getLinkageMessageKey(
                message.content?.video?.id?.toString(),
                message.content?.comment?.id
            )
            "pin_post" -> MessagePinData.getLinkageMessageKey(
                message.content?.guest_book?.postId?.toString()
            )
            "mention_post" -> MessageMentionData.getLinkageMessageKey(
                message.content?.guest_book?.postId?.toString()
            )
            "topic_sticky" -> TopicStickyData.getLinkageMessageKey(
                message.content?.video?.id?.toString()
            )
            "square" -> OfficialNotificationData.getLinkageMessageKey(
                message.content?.ops_message?.text
            )
            "like_video" -> LikeVideoData.getLinkageMessageKey(
                message.content?.video?.id?.toString()
            )
            "reply_post" -> MessageCommentData.getLinkageMessageKey(
                message.content?.guest_book?.postId?.toString(),
                message.content?.post_comment?.id?.toString()
            )
            "video_audit_process" -> VideoAuditProcessData.getLinkageMessageKey(
                message.content?.audit_process?.process_status,
                message.content?.video?.id?.toString()
            )
            "create_post" -> NewMessageData.getLinkageMessageKey(
                message.content?.guest_book?.postId?.toString()
            )
            else -> return null
        }
        // The key may still be null here when the content lacked the needed ids.
        return PushNotificationHelper.notificationIdFor(pushKey)
    }
}
