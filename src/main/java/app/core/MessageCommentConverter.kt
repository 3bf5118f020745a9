/*
 * Builds one ListPageResponse from a comment page in a single pass: top-level comments become
 * reply cards and are remembered by id, and each later reply is paired with its remembered parent.
 */
package app.core

import com.landatec.em.api.proto.GuestBookCommentPage
import com.landatec.em.api.proto.PostComment
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardCommentDetailInfo
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardDetailInfo

/**
 * Turns a page of a message's comments into the reply page's cards: each first-level comment
 * (40069) followed by the replies under it (40076). A page without an offset is the last one.
 */
object MessageCommentConverter {

  @JvmStatic
  fun toListPageResponse(page: GuestBookCommentPage?, detailInfo: MessageBoardDetailInfo, focusCommentId: String?): ListPageResponse {
    val ownerId = detailInfo.message.ownerId
    // A null page gives no cards and no next offset.
    val comments = page?.postCommentList.orEmpty()
    val cards = ArrayList<Card>()
    val parents = HashMap<Long, MessageBoardCommentDetailInfo>()
    for (comment in comments) {
      if (comment.parentId == null || comment.parentId == 0L) {
        cards.add(comment.toMessageBoardReplyCard(isOwner(comment, ownerId), detailInfo, focusCommentId))
        comment.id?.let { parents[it] = MessageBoardCommentDetailInfo(comment, isOwner(comment, ownerId)) }
      } else {
        // A reply gets null parent info when its parent came on an earlier page or comes later in
        // this list. For example, ids 5 (parent 0), 6 (parent 5) and 7 (parent 9) yield reply card
        // 5, child 6 with 5's info, and child 7 with none.
        cards.add(comment.toReplyChildCard(isOwner(comment, ownerId), parents[comment.parentId]))
      }
    }
    return ListPageResponse.Builder()
      .card(cards)
      .nextOffset(page?.offset?.toString())
      .build()
  }

  private fun isOwner(comment: PostComment, ownerId: String?) = ownerId != null && comment.userId == ownerId
}
