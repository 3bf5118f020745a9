package app.core

import android.content.Intent
import com.alvatix.premium.app.PhoenixApplication
import com.landatec.em.api.proto.Comment
import com.landatec.em.api.proto.CommentDetail
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.CommentCardData
import com.qualevik.premium.core.mixed_list.feature.comment.CommentDetailInfo
import com.qualevik.premium.core.mixed_list.feature.comment.CommentPageInfo

/**
 * Turns the replies of a comment (CommentDetail.subComments) into comment cards, in their order,
 * each carrying the comment and the page it belongs to.
 */
object CommentCardConverter {

    /** The card of one comment, as a moment's comment card (MomentCardMapper). */
    const val COMMENT_CARD_ID = 40020

    @JvmStatic
    fun toCards(detail: CommentDetail, pageInfo: CommentPageInfo): List<Card> =
        detail.subComments.map { toCard(it, pageInfo) }

    @JvmStatic
    fun toCard(comment: Comment, pageInfo: CommentPageInfo): Card {
        // The extras that open the comment, as the comment cards of moments carry them.
        val intent = Intent().apply {
            putExtra("comment_id", comment.id)
            putExtra("parent_id", comment.parentId)
            putExtra("reply_id", comment.replyId)
            putExtra("user_id", comment.userV2?.id)
            putExtra("user_name", comment.userV2?.nickname)
            putExtra("target_user_id", comment.targetUserV2?.id)
            putExtra("target_user_name", comment.targetUserV2?.nickname)
            putExtra("sub_comment_count", comment.subCommentCount?.toInt() ?: 0)
            putExtra("content", comment.content)
        }
        val info = pageInfo.copy(parentId = comment.parentId, commentId = comment.id)
        return CardBuilder.create()
            .setId(COMMENT_CARD_ID)
            .setAction(IntentUtils2.toAction(intent))
            .setExtra(CommentCardData(CommentDetailInfo(comment, info)))
            .addStringAnnotation(20023, comment.userV2?.avatar)
            .addStringAnnotation(20024, comment.userV2?.nickname)
            .addStringAnnotation(20016, comment.content)
            .addLongAnnotation(10008, comment.starCount ?: 0L)
            .addBooleanAnnotation(10009, comment.starred ?: false)
            .addLongAnnotation(70000, comment.subCommentCount ?: 0L)
            .addStringAnnotation(20086, DateTimeUtils.formatRelativeTime(PhoenixApplication.getAppContext(), comment.commentTime ?: 0L))
            .build()
    }
}
