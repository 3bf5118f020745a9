/*
 * A comment holder for the reply page that, when clicked, opens the chat dialog for the comment
 * carried by its card.
 */
package app.core

import android.view.View
import com.qualevik.premium.core.mixed_list.feature.messageboard.PostFromPosition
import com.qualevik.premium.feature.me.dialog.MessageBoardChatFragment
import com.qualevik.premium.feature.me.viewholder.MessageBoardCommentViewHolder
import com.trello.rxlifecycle.components.RxFragment

class MessageBoardCommentHolder(
  fragment: RxFragment?,
  view: View?,
  listener: CardClickListener?
) : MessageBoardCommentViewHolder(fragment, view, listener) {

  override val postFromPosition: PostFromPosition
    get() = PostFromPosition.MESSAGE_REPLY_PAGE

  /**
   * Without comment detail in the card the click does nothing; otherwise the comment id, as a
   * string, is passed along with the detail.
   */
  override fun onClick(view: View) {
    CardVideoExtractor.extractCommentDetail(card)?.let { detailInfo ->
        MessageBoardChatFragment.launch(
            fragment.childFragmentManager,
            detailInfo,
            detailInfo.postComment.id.toString()
        )
    }
  }

  /**
   * Falls back to the adapter item id when the card has no comment detail.
   */
  fun getCommentItemId() = CardVideoExtractor.extractCommentDetail(card)?.postComment?.id ?: itemId
}
