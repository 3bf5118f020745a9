/*
 * Shows a dialog bar for typing a message-board post or reply, built from the MessageBoardPostInfo
 * passed to show. The send button trims the text and puts it into whichever of the guest-book or
 * comment parameters the info carries. It stores that copy in postInfo and hands it to the
 * injected handler. The bar closes at once unless the handler returns 4. In that case it stays
 * open, listening on EventBus, until a successful MessageBoardPostEvent with an equal postInfo
 * arrives.
 */
package com.qualevik.premium.feature.me.fragment

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import android.view.View
import android.widget.EditText
import app.core.AtFriendParser
import app.core.MessageBoardPostEvent
import app.core.PostCommentHandler
import app.core.ServiceLocator
import app.core.currentUserId
import app.core.toCommentContent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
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

  private lateinit var postInfo: MessageBoardPostInfo
  private lateinit var inputView: EditText

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    (ServiceLocator.getService<Any>(requireContext()) as Injector).inject(this)
    val info = arguments?.getParcelable<MessageBoardPostInfo>("key.message_post_info")
    if (info == null) {
      dismissAllowingStateLoss()
      return
    }
    postInfo = info
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    inputView = view.findViewById(com.vstatus.premium.R.id.et_input)
    // A reply's hint names the user being answered, while a new post keeps the layout's own hint.
    postInfo.replyInfo?.let {
      inputView.hint = getString(com.vstatus.premium.R.string.input_bar_reply_hint, it.mentionUser.name)
    }
    view.findViewById<View>(com.vstatus.premium.R.id.btn_send).setOnClickListener { post() }
    // The emoji panel is enabled when the info's panel type is anything but 0.
    setupEmojiPanel(view, inputView, "message", postInfo.inputBarInfo.panelType != 0)
    // Registered here and unregistered in onDestroyView, so events reach the bar only while its
    // view exists.
    EventBus.getDefault().register(this)
  }

  override fun onDestroyView() {
    EventBus.getDefault().unregister(this)
    super.onDestroyView()
  }

  /** Posts what was typed as the message or comment the bar was opened for; an empty text is not sent. */
  private fun post() {
    val text = inputView.text.toString().trim()
    // Input made only of spaces trims to empty as well; it shows an error on the field and nothing
    // is sent.
    if (text.isEmpty()) {
      inputView.error = getString(com.vstatus.premium.R.string.input_bar_hint)
      return
    }
    // Each builder chain is null-safe, so a parameter the info did not carry stays null. postInfo
    // is replaced here so that the later event comparison is made against exactly what was sent.
    postInfo = postInfo.copy(
      guestBookParam = postInfo.guestBookParam?.newBuilder()?.content(text)?.build(),
      // A reply goes out with the answered user's link in front, as the reply page builds it.
      postCommentParam = postInfo.postCommentParam?.newBuilder()
        ?.content(AtFriendParser.parse(text, requireContext(), postInfo.replyInfo).toCommentContent())
        ?.userId(userManager.currentUserId())?.commentTime(System.currentTimeMillis())?.build(),
      content = text)
    // 3: signing in comes first; 4: sent, the bar waits for the post event.
    if (messageBoardPresenter.postComment(requireContext(), postInfo) != 4) {
      dismissAllowingStateLoss()
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: MessageBoardPostEvent) {
    // Because it is compared with the copy stored in post, only the event for this bar's own send
    // closes it. A failed post leaves the bar open with its text.
    if (event.messageBoardPostInfo == postInfo && event.success) {
      dismissAllowingStateLoss()
    }
  }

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
