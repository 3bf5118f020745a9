package com.qualevik.premium.feature.me.dialog

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.core.CommentDataSource2
import app.core.PostCommentHandler
import app.core.UserManager
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardCommentDetailInfo
import javax.inject.Inject

/**
 * The conversation under one message board comment, shown as a popup over the board.
 */
class MessageBoardChatFragment : AbsMessagePopup() {

  interface Injector {
    fun inject(fragment: MessageBoardChatFragment)
  }

  @Inject
  lateinit var post: CommentDataSource2

  @Inject
  lateinit var userManager: UserManager

  @Inject
  lateinit var messageBoardPresenter: PostCommentHandler

  companion object {

    /**
     * A null commentId opens the conversation without a comment to scroll to.
     */
    fun show(fragmentManager: FragmentManager, detailInfo: MessageBoardCommentDetailInfo, commentId: String?) {
      val bundle = Bundle()
      bundle.putParcelable("key.message_comment_detail_info", detailInfo)
      bundle.putString("comment_id", commentId)
      val fragment = MessageBoardChatFragment()
      fragment.arguments = bundle
      fragment.showPopup(fragmentManager, "MessageBoardChatFragment")
    }

    fun launch(fragmentManager: FragmentManager, detailInfo: MessageBoardCommentDetailInfo, postId: String) {
      show(fragmentManager, detailInfo, postId)
    }
  }
}
