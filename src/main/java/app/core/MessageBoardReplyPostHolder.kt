/*
 * A message-board post holder for the reply page that tags posts with the reply-page position and
 * turns off replying, deleting and liking by returning false from each of those checks.
 */
package app.core

import android.view.View
import com.qualevik.premium.core.mixed_list.feature.messageboard.PostFromPosition
import com.qualevik.premium.feature.me.viewholder.MessageBoardViewHolder
import com.trello.rxlifecycle.components.RxFragment

class MessageBoardReplyPostHolder(
  fragment: RxFragment?,
  view: View?,
  listener: CardClickListener?
) : MessageBoardViewHolder(fragment, view, listener) {

  override fun getPostFromPosition(): PostFromPosition {
    return PostFromPosition.MESSAGE_REPLY_PAGE
  }

  override fun canReply(): Boolean {
    return false
  }

  override fun canDelete(): Boolean {
    return false
  }

  override fun canLike(): Boolean {
    return false
  }
}
