package app.core

import android.view.View
import com.qualevik.premium.core.mixed_list.feature.messageboard.PostFromPosition
import com.qualevik.premium.feature.me.viewholder.MessageBoardCommentViewHolder
import com.trello.rxlifecycle.components.RxFragment

/**
 * A first-level comment (card 40069) on a message's reply page. The page already shows the
 * comment's thread, so a tap answers the comment instead of opening the thread again.
 */
class MessageBoardSecondLevelHolder(
  fragment: RxFragment?,
  view: View?,
  listener: CardClickListener?
) : MessageBoardCommentViewHolder(fragment, view, listener) {

  override val postFromPosition: PostFromPosition
    get() = PostFromPosition.MESSAGE_REPLY_PAGE

  override fun onClick(v: View) {
    showReplyInput(v.context)
  }
}
