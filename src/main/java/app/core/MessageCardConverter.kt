/*
 * Turns server notification messages into list cards for the notification tab. toListPageResponse
 * maps a paged list to a page response and runs toCard on each non-null message. toCard chains a
 * CardBuilder through private helpers, each of which branches on notification_type to pick the
 * annotations, texts, images, extras and click target. Click targets are built as Intents, tagged
 * with report and notification extras, then turned into URI strings. The helpers keep no shared
 * state and read only the Message and Context, so the chain needs only that each helper hands back
 * a CardBuilder.
 */
@file:JvmName("MessageCardConverter")

package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import com.landatec.em.api.proto.Message
import com.landatec.em.api.proto.MessagePagedList
import com.landatec.em.api.proto.User
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardCommentDetailInfo
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardDetailInfo
import com.qualevik.premium.feature.notification.business.entity.NotificationCardData
import com.alvatix.util.ProductionEnv
import com.brarofen.base.R
import com.brarofen.base.utils.TextUtil
import java.util.Locale
import org.json.JSONObject

/**
 * The page is never cleared, and a missing or negative next_offset becomes a null offset. For
 * example, -1 gives null and 20 gives "20". Null entries in data are dropped before conversion, so
 * the card count can be lower than the list size.
 */
fun toListPageResponse(pagedList: MessagePagedList, context: Context): ListPageResponse {
    return ListPageResponse.Builder()
        .clear(false)
        .nextOffset(
            pagedList.next_offset
                ?.takeIf { it >= 0 }
                ?.toString(),
        )
        .card(pagedList.data.filterNotNull().map { toCard(it, context) })
        .build()
}

// The numeric keys below are card annotation ids.
fun toCard(message: Message, context: Context): Card {
    // Several helpers (addImage, addDisplayLayout, addSenderInfo) add different annotation ids
    // depending on the notification type, so a card may lack some ids. The 70007 flag is the
    // negation of hasDisplayableContent. The read flag is true only when read_status equals 1.
    return CardBuilder.create()
        .setId(40016)
        .addImage(message)
        .setAction(buildIntent(message, context))
        .addTaggedAnnotation(
            20024,
            message.from_user?.nickname,
            message.from_user?.buildUserProfileUri(),
        )
        .addCharSequenceAnnotation(
            20089,
            buildMultiSenderText(message, context),
        )
        .addStringAnnotation(
            20008,
            getActionText(message, context),
        )
        .addStringAnnotation(
            20003,
            getNotificationText(message, context),
        )
        .addStringAnnotation(
            20086,
            DateTimeUtils.formatRelativeTime(context, message.message_time),
        )
        .addBooleanAnnotation(
            70001, message.read_status == 1,
        )
        .addStringAnnotation(
            70002, message.id.toString(),
        )
        .addOpsMessageId(message)
        .addStringAnnotation(
            70003, getTypeForReport(message),
        )
        .addStringAnnotation(
            70013, message.from_user.firstIdentity()?.icon,
        )
        .addBooleanAnnotation(
            70007, !message.hasDisplayableContent(),
        )
        .addBooleanAnnotation(
            70011,
            message.state == 1,
        )
        .addDisplayLayout(message)
        .addSenderInfo(context, message)
        .addStringAnnotation(
            20075,
            message.content?.video?.toDetailUrl(),
        )
        .addTaggedAnnotation(
            20009,
            message.content?.ops_message?.btnText,
            message.content?.ops_message?.btnAction,
        )
        .addBooleanAnnotation(
            70034,
            message.isSuperFanSender(),
        )
        .setExtra(
            NotificationCardData(
                message.buildMessageBoardDetail(),
                message.buildMessageBoardCommentDetail(),
            ),
        )
        .build()
}

/**
 * The 70017 annotation is added only when the ops message carries an id; otherwise the builder is
 * returned untouched.
 */
private fun CardBuilder.addOpsMessageId(message: Message): CardBuilder {
    message.content?.ops_message?.id?.let { opsMessageId ->
        addLongAnnotation(
            70017,
            opsMessageId,
        )
    }
    return this
}

/**
 * Maps notification_type to the type string used for reporting. Unlisted or null types fall to
 * "UNKNOWN", and "square" and "ops" share one value.
 */
fun getTypeForReport(message: Message): String {
    return when (message.notification_type) {
        "hot" -> "hot"
        "like" -> "like.comment"
        "comment" -> "comment.reply"
        "creator" -> "comment.video"
        "mention_comment" -> "at.comment"
        "mention_video" -> "at.video"
        "like_video" -> "like.video"
        "square", "ops" -> "ops"
        "video_audit_process" -> {
            // Only the two listed process statuses are mapped. Any other status raises through
            // ProductionEnv.throwExceptForDebugging before "UNKNOWN" is returned.
            when (message.content.audit_process?.process_status) {
                "CONVERT_FAIL" -> "transcode_fail"
                "AUDIT_FAIL" -> "video.audit.process"
                else -> {
                    ProductionEnv.throwExceptForDebugging(RuntimeException("Unknown type"))
                    "UNKNOWN"
                }
            }
        }
        "create_post" -> "new_message"
        "reply_post" -> "message.be_replied"
        "mention_post" -> "message.be.at"
        "topic_sticky" -> "topic.hot"
        "pin_post" -> "message_be_settop"
        else -> "UNKNOWN"
    }
}

private fun CardBuilder.addDisplayLayout(message: Message): CardBuilder {
    // 40007: display flag, 40006: row count
    when (message.notification_type) {
        "hot",
        "square",
        "topic_sticky"
            -> with(this) {
            addLongAnnotation(40007, 17179869192L)
        }
        "ops" -> if ((message.max_lines ?: 0) < 100) {
            addLongAnnotation(40007, 17179869192L)
        }
    }

    // A positive max_lines always wins over the per-type defaults. For example, max_lines 3 gives
    // a row count of 3, while 0 or null falls through to the defaults below.
    val rowNum = message.max_lines
    if (rowNum != null && rowNum > 0) {
        return addIntAnnotation(40006, rowNum)
    }
    // Default row counts are 4 for ops with a large picture and 2 without one, 4 for square and
    // topic_sticky, 15 for audit results, and 2 for everything else.
    return when (message.notification_type) {
        "ops" -> addIntAnnotation(
            40006,
            if (message.content?.ops_message?.large_pict != null) 4 else 2,
        )
        "square", "topic_sticky" ->
            addIntAnnotation(40006, 4)
        "video_audit_process" ->
            addIntAnnotation(40006, 15)
        else -> addIntAnnotation(40006, 2)
    }
}

private fun CardBuilder.addImage(message: Message): CardBuilder {
    val opsMessage = message.content?.ops_message
    // When the ops message has both button text and a button action, no image is added at all. The
    // button itself is attached in toCard under 20009.
    if (!opsMessage?.btnText.isNullOrEmpty() && !opsMessage?.btnAction.isNullOrEmpty()) {
        return this
    }
    return when (message.notification_type) {
        "square", "ops" -> {
            val largePict = message.content?.ops_message?.large_pict
            // A large picture goes under 70018 in place of the small picture under 20002, so at
            // most one of the two is set. The small picture may still be null.
            if (largePict != null) {
                addStringAnnotation(70018, largePict)
            } else {
                addStringAnnotation(
                    20002,
                    message.content?.ops_message?.small_pict,
                )
            }
        }
        "create_post", "reply_post", "pin_post", "like_post", "mention_post" ->
            addStringAnnotation(
                20023,
                message.content?.guest_book?.ownerAvatar,
            )
        else ->
            addStringAnnotation(
                20002,
                message.content?.video?.cover?.small,
            )
    }
}

/**
 * No URI is built when the user has no id. Otherwise the profile intent is serialized with
 * URI_INTENT_SCHEME.
 */
private fun User.buildUserProfileUri(): String? {
    return id?.let {
        IntentFactory.userProfile(it, "tab.notification")
            .toUri(Intent.URI_INTENT_SCHEME)
    }
}

/**
 * An explicit avatar_action on the message takes precedence over the sender's profile URI.
 */
private fun Message.resolveAvatarAction(): String? {
    return avatar_action ?: from_user?.buildUserProfileUri()
}

/**
 * Picks one of two layouts. A single sender uses 20026 and 70014, while several senders use 20088,
 * 70015 and 20087.
 */
private fun CardBuilder.addSenderInfo(context: Context, message: Message): CardBuilder {
    val senderList = message.content?.from_user
    val messageCount = message.content?.message_count ?: 0
    // A null or empty sender list, or a message_count of 1 or less, is treated as a single sender,
    // even when the list holds entries.
    if (senderList.isNullOrEmpty() || messageCount <= 1) {
        return addTaggedAnnotation(
            20026,
            message.from_user?.avatar,
            message.resolveAvatarAction(),
        ).addStringAnnotation(
            70014,
            message.from_user?.firstIdentity()?.icon,
        )
    }

    // With several senders, tapping the avatar on "like" opens the comment and on "like_video"
    // opens the video. A missing id is passed as an empty string, and other types keep the avatar
    // action.
    val action = when (message.notification_type) {
        "like" ->
            message.content?.comment?.id.orEmpty().let { commentId ->
                IntentFactory.commentIntent(context, commentId).toUriString()
            }
        "like_video" ->
            message.content?.video?.id?.toString().orEmpty().let { videoId ->
                IntentFactory.videoIntent(context, videoId).toUriString()
            }
        else -> message.resolveAvatarAction()
    }

    // 20087 carries the avatar of the first entry in content.from_user, which may differ from the
    // main sender in from_user.
    return addTaggedAnnotation(
        20088,
        message.from_user?.avatar,
        action,
    ).addStringAnnotation(
        70015,
        message.from_user?.firstIdentity()?.icon,
    ).addStringAnnotation(
        20087,
        senderList.firstOrNull()?.avatar,
    )
}

private fun Message.hasDisplayableContent(): Boolean {
    // A null type counts as displayable. Video types need a video id, comment types need comment
    // text, and topic_sticky needs either a topic id or a name. Every other type is displayable.
    return when (notification_type ?: return true) {
        "mention_video", "like_video" ->
            content?.video?.id != null
        "mention_comment", "like", "comment",
        "creator", "hot" ->
            content?.comment?.content != null
        "topic_sticky" ->
            content?.topic?.let { it.id != null || it.name != null } == true
        else -> true
    }
}

private fun buildMultiSenderText(message: Message, context: Context): CharSequence? {
    val senderCount = message.content?.message_count ?: 0
    // Counts of 0 or 1, including a missing count, give no suffix, so annotation 20089 is null.
    if (senderCount == 0 || senderCount == 1) {
        return null
    }
    return SpannableStringBuilder().apply {
        append(" ")
        val and = context.getString(R.string.and).lowercase(Locale.getDefault())
        append(and)
        append(" ")
        // The start is taken after " and ", so only the "others" text is clickable.
        val start = length
        // Two senders means one other, using plural quantity 1 with a literal 1. Five senders uses
        // quantity 4, with 4 formatted by TextUtil as the shown number.
        val others = if (senderCount == 2) {
            context.resources.getQuantityString(R.plurals.others, 1, 1)
        } else {
            context.resources.getQuantityString(
                R.plurals.others,
                senderCount - 1,
                TextUtil.formatNumberWithDecimal((senderCount - 1).toLong()),
            )
        }
        append(others)
        val end = length
        // The exclusive span covers only the others text and does not grow over text appended
        // later.
        setSpan(NotificationClickSpan(context, message), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

private fun getNotificationText(message: Message, context: Context): String? {
    // A null type returns null at once. Video and comment mentions fall back to an empty string
    // rather than null.
    return when (message.notification_type ?: return null) {
        "mention_video" -> message.content?.video?.title ?: ""
        "mention_comment" -> message.content?.comment?.content ?: ""
        "like_video" -> {
            // The message count is used only to pick the plural form. A missing count becomes 0.
            val videoCount = message.content.message_count ?: 0
            context.resources.getQuantityString(R.plurals.liked_your_video, videoCount)
        }
        "like" -> {
            val commentStr = message.content?.comment?.content
            // A missing comment body means the comment was removed, so the deleted-comment string
            // is shown in place of the liked text.
            if (commentStr != null) {
                "${context.getString(R.string.notify_comment_like_card)}: $commentStr"
            } else {
                context.getString(R.string.comment_has_been_deleted)
            }
        }
        "comment", "creator" ->
            message.content?.comment?.content
                ?: context.getString(R.string.comment_has_been_deleted)
        "hot" -> {
            val hotContent = message.content?.comment?.content
            if (hotContent != null) {
                val prefix = context.getString(R.string.hot_comment_notification_title)
                val content = PushNotificationHelper.buildHotCommentContent(
                    context,
                    hotContent,
                )
                // The prefix and the built hot-comment content are joined by one space.
                // Locale.ENGLISH fixes the formatting of the pattern itself.
                String.format(Locale.ENGLISH, "%s %s", prefix, content)
            } else {
                context.getString(R.string.comment_has_been_deleted)
            }
        }
        "topic_sticky" -> {
            // A missing topic display name is passed to the format string as an empty string.
            val topicName = message.content?.topic?.display ?: ""
            context.getString(R.string.topic_sticky_message, topicName)
        }
        "square", "ops" -> message.content?.ops_message?.text
        "pin_post", "create_post", "reply_post",
        "like_post", "mention_post" ->
            message.content?.post_comment?.content ?: message.content.guest_book?.title
        "video_audit_process" ->
            message.content?.audit_process?.audit_reason
        else -> null
    }
}

/**
 * Gives the verb phrase for the sender. Types not listed, including like, like_video, hot and ops,
 * yield null.
 */
private fun getActionText(message: Message, context: Context): String? {
    return when (message.notification_type) {
        "create_post" ->
            context.getString(R.string.left_you_a_message)
        "pin_post" ->
            context.getString(R.string.pinned_your_message)
        "like_post" ->
            context.getString(R.string.liked_your_message)
        "reply_post" ->
            context.getString(R.string.replied_you_in_message)
        "mention_video" ->
            context.getString(R.string.mentioned_you_in_post)
        "mention_comment" ->
            context.getString(R.string.mentioned_you_in_comment)
        "mention_post" ->
            context.getString(R.string.mentioned_you_in_message)
        "comment" ->
            context.getString(R.string.notify_comment_replied_card)
        "creator" ->
            context.getString(R.string.commented_your_video)
        else -> null
    }
}

private fun buildIntent(message: Message, context: Context): String? {
    // A null type returns null, so the card has no action. Types not listed also end with no
    // intent.
    val intent = when (message.notification_type ?: return null) {
        "mention_video", "like_video" ->
            IntentFactory.videoDetail(
                message.content?.video?.id?.toString() ?: "",
                message.content?.video?.url ?: "",
                "tab.notification",
                "FLAG_VIDEO_DETAIL_FROM_NOTIFICATION",
            )
        "mention_comment", "hot", "like", "comment",
        "creator" -> {
            // Missing video, comment, parent and message ids are passed as empty strings, never
            // null.
            IntentFactory.videoComment(
                message.content?.video?.id?.toString() ?: "",
                message.content?.video?.url ?: "",
                message.content?.comment?.id ?: "",
                message.content?.comment?.parentId ?: "",
                "tab.notification",
                "FLAG_VIDEO_DETAIL_FROM_NOTIFICATION",
                message.id?.toString() ?: "",
            )
        }
        "pin_post", "like_post", "create_post",
        "reply_post", "mention_post" -> {
            // Guest-book ids are passed as nullable values, unlike the comment branch.
            IntentFactory.guestBook(
                message.content?.guest_book?.ownerId,
                "tab.notification",
                message.content?.guest_book?.postId?.toString(),
                message.content?.post_comment?.id?.toString(),
            )
        }
        "square", "ops" -> {
            // Ops and square messages get their target from the message's own action string.
            message.action?.buildActionIntent()
        }
        "topic_sticky" -> IntentFactory.topicDetail(
            message.content?.topic?.name,
            message.content?.topic?.id?.toString() ?: "0",
            "tab.notification"
        )
        "video_audit_process" -> {
            when (message.content.audit_process?.process_status) {
                "AUDIT_FAIL" -> {
                    // The audit-failure guide opens as a plain ACTION_VIEW intent. When no guide
                    // URL is resolved, there is no click action.
                    UgcGuideUrlResolver.getGuideUrl(context)?.let { url ->
                        Intent(Intent.ACTION_VIEW).also { intent ->
                            intent.setData(Uri.parse(url))
                            intent.putExtra("pos", "tab.notification")
                        }
                    }
                }
                "CONVERT_FAIL" -> {
                    // A failed transcode opens the target user's profile, not the sender's.
                    IntentFactory.userProfile(
                        message.target_user?.id,
                        "tab.notification"
                    )
                }
                else -> {
                    // Unrecognized audit statuses fall back to the message's action string.
                    message.action?.buildActionIntent()
                }
            }
        }
        else -> null
    }
    // The shared extras are added only when a branch produced an intent.
    intent?.run {
        putExtra("report_meta", message.buildReportMeta())
        putExtra("notification_id", message.id?.toString())
        putExtra("video_source_flag", "FLAG_VIDEO_DETAIL_FROM_NOTIFICATION")
        // Only unread messages get the linkage key and the notification category. A read message
        // carries neither.
        if (message.read_status != 1) {
            putExtra("system_notification_id", MessageKeyResolver.getMessageLinkageKey(message))
            addCategory("phoenix.intent.category.NOTIFICATION")
        }
    }
    // Returns null when no intent was built, otherwise the intent's URI form.
    return intent?.toUriString()
}

private fun Message.buildReportMeta(): String {
    // Starts from a mutable copy of the message meta_data, or an empty insertion-ordered map.
    // Video meta_data entries then overwrite keys of the same name.
    val metaMap = meta_data?.toMutableMap() ?: LinkedHashMap<String, String>()
    content?.video?.meta_data?.let {
        metaMap.putAll(it)
    }
    MapUtils.putNullable(metaMap, "ops_message_id", content?.ops_message?.id?.toString())
    MapUtils.putNullable(metaMap, "send_time", TextUtil.formatDateInfoToSecond(message_time))
    // The title key is written only for messages that carry an ops message id.
    if (content?.ops_message?.id != null) {
        MapUtils.putNullable(metaMap, "title", content?.ops_message?.text)
    }
    // The merged map is serialized as a flat JSON object string.
    return JSONObject(metaMap).toString()
}

private fun String.buildActionIntent(): Intent? {
    // Returns null when parseIntent returns null. Otherwise the parsed intent is tagged with the
    // notification position.
    return IntentHelper2.parseIntent(this)?.apply {
        putExtra("pos", "tab.notification")
    }
}

private fun Message.isSuperFanSender(): Boolean {
    // Only comment-type and guest-book types read is_super_fans, and a null value counts as false.
    // "like_post" is absent from the list, so it reaches else and is always false.
    return when (notification_type ?: return false) {
        "mention_video", "like_video" -> false
        "mention_comment", "hot", "like", "comment", "creator",
        "pin_post", "create_post",
        "reply_post", "mention_post" ->
            from_user?.is_super_fans ?: false

        "square", "ops" -> false
        else -> false
    }
}

private fun Message.buildMessageBoardDetail(): MessageBoardDetailInfo? {
    return when (notification_type ?: return null) {
        "mention_video", "like_video" -> null
        "mention_comment", "hot", "like", "comment", "creator" -> null
        "pin_post", "like_post", "create_post", "reply_post", "mention_post" ->
            content?.guest_book?.let {
                // A board detail is built only for guest-book types that carry a guest_book, with
                // both boolean flags false.
                MessageBoardDetailInfo(it, null, false, false)
            }
        "square", "ops" -> null
        else -> null
    }
}

private fun Message.buildMessageBoardCommentDetail(): MessageBoardCommentDetailInfo? {
    return when (notification_type ?: return null) {
        "mention_video", "like_video" -> null
        "mention_comment", "hot", "like", "comment", "creator" -> null
        "pin_post", "like_post", "create_post", "reply_post", "mention_post" ->
            content?.post_comment?.let {
                // A comment detail is built only for guest-book types that carry a post_comment.
                // Both this and the board detail go into the card's NotificationCardData.
                MessageBoardCommentDetailInfo(it, false)
            }
        "square", "ops" -> null
        else -> null
    }
}
