package com.qualevik.premium.feature.me.fragment

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.core.PostCommentHandler
import app.core.UserManager
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardPostInfo
import com.qualevik.premium.feature.comment.ui.fragment.AbsInputBarFragment
import javax.inject.Inject

/**
 * The input bar that writes a post or a reply on a message board.
 */
class MessageBoardInputBarFragment : AbsInputBarFragment() {

  interface Injector {
    fun inject(fragment: MessageBoardInputBarFragment)
  }

  @Inject
  lateinit var messageBoardPresenter: PostCommentHandler

  @Inject
  lateinit var userManager: UserManager

  override fun getLayoutId(): Int = com.vstatus.premium.R.layout.fragment_message_board_input_bar

  companion object {

    fun show(fragmentManager: FragmentManager, postInfo: MessageBoardPostInfo) {
      val bundle = Bundle()
      bundle.putParcelable("key.message_post_info", postInfo)
      val fragment = MessageBoardInputBarFragment()
      fragment.arguments = bundle
      fragment.show(fragmentManager, "MessageBoardInputBarFragment")
    }

    fun launch(fragmentManager: FragmentManager, postInfo: MessageBoardPostInfo) {
      show(fragmentManager, postInfo)
    }
  }
}
