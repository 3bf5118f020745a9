/*
 * Turns a PostComment into a mixed-list Card in three forms: a message board reply, a chat bubble
 * and a child reply under a parent comment. Each function builds the same view Intent to the post
 * reply URL with the post id as a Long extra, wraps the comment in MessageBoardCommentCardData,
 * adds string annotations for avatar, nickname, relative time, content and translated content, and
 * sets a fixed card id before building. The three differ only in the extra data they carry and the
 * id they set.
 */
package app.core

import android.content.Intent
import android.net.Uri
import com.landatec.em.api.proto.PostComment
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.MessageBoardCommentCardData
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardCommentDetailInfo
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardDetailInfo
import com.brarofen.base.config.GlobalConfig

/**
 * Board details are passed into the card data unchanged and may be null. A null commentTime is
 * formatted as 0L.
 */
fun PostComment.toMessageBoardReplyCard(
    isOwnerComment: Boolean,
    messageBoardDetailInfo: MessageBoardDetailInfo?,
    focusCommentId: String? = null,
): Card {
    val builder = CardBuilder.create()
    val intent = Intent(Intent.ACTION_VIEW)
    intent.setData(Uri.parse("${ApiUrls.BASE_URL}/post/reply"))
    // postId must be non-null: the !! throws before any card is built.
    intent.putExtra("post_id", postId!!.toLong())
    // isFocus is true when focusCommentId equals the comment id as text, e.g. "42" and 42 give
    // true; with the default null focus and a null id it is also true.
    builder.setExtra(
        MessageBoardCommentCardData(
            messageBoardCommentDetailInfo = MessageBoardCommentDetailInfo(
                postComment = this,
                isOwnerComment = isOwnerComment,
                isFocus = focusCommentId == id?.toString(),
            ),
            messageBoardDetailInfo = messageBoardDetailInfo,
        ),
    )
        .setAction(IntentUtils2.toAction(intent))
        .addStringAnnotation(20023, this@toMessageBoardReplyCard.commentUserAvatar)
        .addStringAnnotation(20024, this@toMessageBoardReplyCard.commentUserNickName)
        .addStringAnnotation(20086, DateTimeUtils.formatRelativeTime(GlobalConfig.getAppContext(), this@toMessageBoardReplyCard.commentTime?.toLong() ?: 0L))
        .addStringAnnotation(20016, this@toMessageBoardReplyCard.content)
        .addStringAnnotation(70004, this@toMessageBoardReplyCard.translatedContent)

    builder.setId(40069)
    return builder.build()
}

/**
 * Unlike the board reply card, this one attaches no board details, and its id depends on
 * isMyComment and isPrivateChat.
 */
fun PostComment.toChatCard(
    isOwnerComment: Boolean,
    isMyComment: Boolean,
    isPrivateChat: Boolean? = false,
    focusCommentId: String? = null,
): Card {
    val builder = CardBuilder.create()
    val intent = Intent(Intent.ACTION_VIEW)
    intent.setData(Uri.parse("${ApiUrls.BASE_URL}/post/reply"))
    intent.putExtra("post_id", postId!!.toLong())
    builder.setExtra(
        MessageBoardCommentCardData(
            messageBoardCommentDetailInfo = MessageBoardCommentDetailInfo(
                postComment = this,
                isOwnerComment = isOwnerComment,
                isFocus = focusCommentId == id?.toString(),
            ),
        ),
    )
        .setAction(IntentUtils2.toAction(intent))
        .addStringAnnotation(20023, this@toChatCard.commentUserAvatar)
        .addStringAnnotation(20024, this@toChatCard.commentUserNickName)
        .addStringAnnotation(20086, DateTimeUtils.formatRelativeTime(GlobalConfig.getAppContext(), this@toChatCard.commentTime?.toLong() ?: 0L))
        .addStringAnnotation(20016, this.content)
        .addStringAnnotation(70004, this.translatedContent)

    if (isMyComment) {
        builder.setId(40079)
    } else {
        builder.setId(40077)
    }
    // This check runs after the isMyComment choice and overwrites it, so any private chat ends at
    // 40078 whatever isMyComment is. A null isPrivateChat counts as false.
    if (isPrivateChat == true) {
        builder.setId(40078)
    }
    return builder.build()
}

/**
 * The reply goes in the first detail slot and parentComment in the second. No board details are
 * set, and isFocus is left to the constructor's default.
 */
fun PostComment.toReplyChildCard(
    isOwnerComment: Boolean,
    parentComment: MessageBoardCommentDetailInfo?,
): Card {
    val builder = CardBuilder.create()
    val intent = Intent(Intent.ACTION_VIEW)
    intent.setData(Uri.parse("${ApiUrls.BASE_URL}/post/reply"))
    intent.putExtra("post_id", postId!!.toLong())
    builder.setExtra(
        MessageBoardCommentCardData(
            messageBoardCommentDetailInfo = MessageBoardCommentDetailInfo(this, isOwnerComment),
            messageBoardDetailInfo = null,
            secondMessageBoardCommentDetailInfo = parentComment,
        ),
    )
        .setId(40076)
        .setAction(IntentUtils2.toAction(intent))
        .addStringAnnotation(20023, this@toReplyChildCard.commentUserAvatar)
        .addStringAnnotation(20024, this@toReplyChildCard.commentUserNickName)
        .addStringAnnotation(20086, DateTimeUtils.formatRelativeTime(GlobalConfig.getAppContext(), this@toReplyChildCard.commentTime?.toLong() ?: 0L))
        .addStringAnnotation(20016, this@toReplyChildCard.content)
        .addStringAnnotation(70004, this@toReplyChildCard.translatedContent)
    return builder.build()
}
