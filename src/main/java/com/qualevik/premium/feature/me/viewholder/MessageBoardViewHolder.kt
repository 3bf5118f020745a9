package com.qualevik.premium.feature.me.viewholder

import android.view.View
import app.core.CardClickListener
import app.core.CommentDataSource2
import app.core.UserManager
import app.core.VideoCardViewHolder2
import com.qualevik.premium.core.mixed_list.feature.messageboard.PostFromPosition
import com.trello.rxlifecycle.components.RxFragment
import app.core.CardVideoExtractor
import app.core.ServiceLocator
import com.qualevik.premium.feature.me.dialog.MessageBoardReplyFragment
import javax.inject.Inject

/**
 * Card view holder for one post of a user's message board; subclasses switch replying, deleting
 * and liking off where the post is shown read-only.
 */
open class MessageBoardViewHolder(fragment: RxFragment?, view: View?, listener: CardClickListener?)
  : VideoCardViewHolder2(fragment, view, listener) {

  interface Injector {
    fun inject(holder: MessageBoardViewHolder)
  }

  @Inject
  lateinit var userManager: UserManager

  @Inject
  lateinit var commentDataSource: CommentDataSource2

  override fun findViews(viewType: Int, itemView: View?) {
    super.findViews(viewType, itemView)
    ServiceLocator.getService<Injector>(context).inject(this)
  }

  /** A tap opens the message's replies, unless the message is already the page shown. */
  override fun onClick(view: View) {
    val detail = CardVideoExtractor.extractDetailInfo(card) ?: return
    if (getPostFromPosition() == PostFromPosition.MESSAGE_BOARD_PAGE) {
      MessageBoardReplyFragment.launch(fragment.childFragmentManager, detail, null)
    }
  }

  open fun getPostFromPosition(): PostFromPosition {
    return PostFromPosition.MESSAGE_BOARD_PAGE
  }

  open fun canReply(): Boolean {
    return true
  }

  open fun canDelete(): Boolean {
    return true
  }

  open fun canLike(): Boolean {
    return true
  }
}
