/*
 * Converts paged Moment results into mixed-list Card pages. toListPageResponse maps each Moment in
 * the page through toMomentCommentCard and carries the next offset as text. Each card pairs a
 * comment with its video. The comment goes into CommentCardData together with a CommentPageInfo
 * describing the video, an Intent holding the comment's ids and users becomes the card action, and
 * annotations supply avatar, nickname, content, cover, title, star data, reply count and relative
 * time.
 */
package app.core

import android.content.Intent
import com.landatec.moment.proto.Moment
import com.landatec.moment.proto.MomentPagedList
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.CommentCardData
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.core.mixed_list.feature.comment.CommentDetailInfo
import com.qualevik.premium.core.mixed_list.feature.comment.CommentPageInfo
import com.alvatix.premium.app.PhoenixApplication
import com.brarofen.base.config.GlobalConfig

/**
 * Cards keep the order of data. nextOffset goes through toInt() and then toString(), so an offset
 * of 20 becomes "20", and a null next_offset stays null.
 */
fun MomentPagedList.toListPageResponse(): ListPageResponse {
    val builder = ListPageResponse.Builder()
        .card(data.map { it.toMomentCommentCard() })
        .nextOffset(this.next_offset?.toInt()?.toString())
    return builder.build()
}

fun Moment.toMomentCommentCard(): Card {
    // The video id is converted to Long and back to text before it is used as the page id.
    val videoId = this.commentVideo.video.id.toLong().toString()
    val videoUrl = this.commentVideo.video.url
    val creatorId = this.commentVideo.video.user.id
    val videoDetail = VideoDetailMapper.toVideoDetailInfo(this.commentVideo.video, "moment_comment", "moment_comment")
    // parentId and commentId are read with safe calls and may be null here, while the Intent
    // extras and annotations below read commentVideo.comment directly.
    val parentId = this.commentVideo.comment?.parentId
    val commentId = this.commentVideo.comment?.id

    // The Intent has no action or data; only its extras are carried, turned into a URI string by
    // IntentUtils.toIntentUri. A missing sub-comment count becomes 0, and the target user id and
    // name may be null.
    val intent = Intent().apply {
        putExtra("moment_id", this@toMomentCommentCard.id.toLong())
        putExtra("comment_id", this@toMomentCommentCard.commentVideo.comment.id)
        putExtra("parent_id", this@toMomentCommentCard.commentVideo.comment.parentId)
        putExtra("reply_id", this@toMomentCommentCard.commentVideo.comment.replyId)
        putExtra("user_id", this@toMomentCommentCard.commentVideo.comment.userV2.id)
        putExtra("user_name", this@toMomentCommentCard.commentVideo.comment.userV2.nickname)
        putExtra("target_user_id", this@toMomentCommentCard.commentVideo.comment.targetUserV2?.id)
        putExtra("target_user_name", this@toMomentCommentCard.commentVideo.comment.targetUserV2?.nickname)
        putExtra("sub_comment_count", this@toMomentCommentCard.commentVideo.comment.subCommentCount?.toInt() ?: 0)
        putExtra("content", this@toMomentCommentCard.commentVideo.comment.content)
        putExtra("pos", "moment_comment")
    }

    // videoPos and commentPos are both fixed at moment_comment, the same value passed to
    // VideoDetailMapper and to the pos extra. A null starCount, starred, subCommentCount or
    // commentTime falls back to 0L, false, 0L or 0L. The 4dp value is converted to pixels with
    // PhoenixApplication's context, and the identity icon may be null.
    return CardBuilder.create()
        .setId(40020)
        .setAction(IntentUtils.toIntentUri(intent))
        .setExtra(
            CommentCardData(
                commentDetailInfo = CommentDetailInfo(
                    this.commentVideo.comment,
                    CommentPageInfo(
                        id = videoId,
                        url = videoUrl,
                        creatorId = creatorId,
                        videoDetailInfo = videoDetail,
                        videoPos = "moment_comment",
                        commentPos = "moment_comment",
                        parentId = parentId,
                        commentId = commentId,
                    )
                )
            )
        )

        .addStringAnnotation(20023, this@toMomentCommentCard.commentVideo.comment.userV2.avatar)
        .addStringAnnotation(20024, this@toMomentCommentCard.commentVideo.comment.userV2.nickname)
        .addStringAnnotation(20016, this@toMomentCommentCard.commentVideo.comment.content)
        .addStringAnnotation(20002, this@toMomentCommentCard.commentVideo.video.cover.large)
        .addIntAnnotation(40004, DensityUtils.dpToPx(PhoenixApplication.getAppContext(), 4f))
        .addStringAnnotation(20001, this@toMomentCommentCard.commentVideo.video.title)
        .addLongAnnotation(10008, this@toMomentCommentCard.commentVideo.comment.starCount?.toLong() ?: 0L)
        .addBooleanAnnotation(10009, this@toMomentCommentCard.commentVideo.comment.starred ?: false)
        .addLongAnnotation(70000, this@toMomentCommentCard.commentVideo.comment.subCommentCount?.toLong() ?: 0L)
        .addStringAnnotation(
            20086,
            DateTimeUtils.formatRelativeTime(
                GlobalConfig.getAppContext(),
                this@toMomentCommentCard.commentVideo.comment.commentTime ?: 0L
            )
        )

        .addStringAnnotation(70014, this@toMomentCommentCard.commentVideo.comment.userV2.firstIdentity()?.icon)
        .build()
}
