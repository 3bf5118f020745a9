/*
 * A message-board comment holder for the chat page: it tags posts with the chat-page position,
 * opens the chat page on any click, and turns deletion off by always returning false.
 */
package app.core

import android.view.View
import com.qualevik.premium.core.mixed_list.feature.messageboard.PostFromPosition
import com.qualevik.premium.feature.me.viewholder.MessageBoardCommentViewHolder
import com.trello.rxlifecycle.components.RxFragment

class MessageBoardChatHolder(
  fragment: RxFragment?,
  view: View?,
  listener: CardClickListener?
) : MessageBoardCommentViewHolder(fragment, view, listener) {

  override val postFromPosition: PostFromPosition
    get() = PostFromPosition.MESSAGE_CHAT_PAGE

  override fun onClick(view: View) {
    openChatPage(view.context)
  }

  override fun canDelete(): Boolean {
    return false
  }
}
