/*
 * Shows one message board thread as a popup. It fetches the board's comments page by page, keeps
 * the thread's root comment and its direct replies, and turns them into chat cards. The arguments
 * carry the detail info and an optional comment id to focus. show builds them, and launch hands
 * its postId on in that comment id slot.
 */
package com.qualevik.premium.feature.me.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.core.AdapterBuilderFactory
import app.core.AdapterFactory
import app.core.CardViewHolderFactory2
import app.core.CommentDataSource2
import app.core.MessageBoardChatHolder
import app.core.PostCommentHandler
import app.core.ServiceLocator
import app.core.UserManager
import app.core.isCurrentUser
import app.core.toChatCard
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardCommentDetailInfo
import com.vstatus.premium.R
import javax.inject.Inject
import rx.Observable

/**
 * The conversation under one message board comment, shown as a popup over the board: the comment
 * it answers (or the comment itself) and the replies under that one, as chat cards.
 */
class MessageBoardChatFragment : AbsMessagePopup() {

  /**
   * The context's service must implement this, or the cast in onCreate throws.
   */
  interface Injector {
    fun inject(fragment: MessageBoardChatFragment)
  }

  @Inject
  lateinit var post: CommentDataSource2

  @Inject
  lateinit var userManager: UserManager

  @Inject
  lateinit var messageBoardPresenter: PostCommentHandler

  /**
   * This comes from the arguments in onCreate, and without a post id the popup dismisses itself.
   */
  private var detailInfo: MessageBoardCommentDetailInfo? = null

  override val layoutId: Int
    get() = R.layout.fragment_message_chat

  override val errorTipsLayoutId: Int
    get() = R.layout.comment_error_tips_view

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    (ServiceLocator.getService(context) as Injector).inject(this)
    detailInfo = arguments?.getParcelable("key.message_comment_detail_info")
    if (detailInfo?.postComment?.postId == null) {
      dismissSelf()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The back icon and the transparent backdrop both close the popup, and reloadPage(true)
    // fetches the first page right away.
    view.findViewById<View>(R.id.iv_back).setOnClickListener { dismissPopup() }
    view.findViewById<View>(R.id.v_transparent_bg).setOnClickListener { dismissPopup() }
    reloadPage(true)
  }

  /** The message's comments from the offset, of them the conversation's, mine told apart. */
  override fun loadPage(isRefresh: Boolean, offset: Int): Observable<ListPageResponse> {
    // Without detail info the base class's page is used.
    val comment = detailInfo?.postComment ?: return super.loadPage(isRefresh, offset)
    // The thread root is a reply's parent, or the comment itself when parentId is null or 0. For
    // example, parentId 7 gives root 7, and parentId 0 with id 12 gives root 12.
    val rootId = comment.parentId?.takeIf { it != 0L } ?: comment.id
    val focusId = arguments?.getString("comment_id")
    // Asks for 20 comments from currentOffset() rather than the offset argument. The filter may
    // leave fewer cards, or none, on a page, while the next offset still follows the server page.
    // Each card is told whether its author owns the post, whether the author is the signed-in
    // user, and which comment id to focus.
    return post.fetchMessageComments(comment.postId.toString(), currentOffset(), 20, null)
        .map { page ->
          val cards = page.postCommentList
              .filter { it.id == rootId || it.parentId == rootId }
              .map { it.toChatCard(it.userId == it.ownerId, isCurrentUser(userManager, it.userId), false, focusId) }
          ListPageResponse.Builder().card(cards).nextOffset(page.offset?.toString()).build()
        }
  }

  /**
   * Three card types share one layout and holder, and this fragment is both the holder factory's
   * listener and the action listener.
   */
  override fun createCardAdapter(context: Context?): AdapterFactory.AdapterBuilder {
    val listener = this
    return AdapterBuilderFactory.Builder()
        .setViewHolderFactory(CardViewHolderFactory2(context, listener))
        .setActionListener(listener)
        .register(40077, R.layout.card_message_board_2_level_reply, MessageBoardChatHolder::class.java)
        .register(40078, R.layout.card_message_board_2_level_reply, MessageBoardChatHolder::class.java)
        .register(40079, R.layout.card_message_board_2_level_reply, MessageBoardChatHolder::class.java)
        .build()
  }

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
      // The popup is shown under a fixed tag in the given fragment manager.
      fragment.showPopup(fragmentManager, "MessageBoardChatFragment")
    }

    fun launch(fragmentManager: FragmentManager, detailInfo: MessageBoardCommentDetailInfo, postId: String) {
      show(fragmentManager, detailInfo, postId)
    }
  }
}
