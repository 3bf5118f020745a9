package com.qualevik.premium.feature.me.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.core.ApiUrls
import app.core.CardBuilder
import app.core.IntentUtils2
import app.core.MessageBoardViewMoreHolder
import com.qualevik.premium.core.mixed_list.core.entity.MessageBoardCommentCardData
import android.view.View
import app.core.AccountManager
import app.core.AdapterBuilderFactory
import app.core.AdapterFactory
import app.core.CardViewHolderFactory2
import app.core.CommentDataSource2
import app.core.CommentDeleteEvent
import app.core.MessageBoardGuide
import app.core.MessageBoardGuidePresenter
import app.core.MessageBoardPostEvent
import app.core.ServiceLocator
import app.core.UserConfigStore
import app.core.UserManager
import app.core.isCurrentUser
import app.core.toMessageBoardReplyCard
import app.core.toReplyChildCard
import com.landatec.em.api.proto.GuestBook
import com.landatec.em.api.proto.GuestBookPage
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardCommentDetailInfo
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardDetailInfo
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardPostInfo
import com.qualevik.premium.core.mixed_list.feature.messageboard.PostFromPosition
import com.qualevik.premium.core.ui.widget.at.HyperContentTextView
import com.qualevik.premium.feature.comment.ui.widget.FakeInputBarView
import com.qualevik.premium.feature.me.viewholder.MessageBoardCommentViewHolder
import com.qualevik.premium.feature.me.viewholder.MessageBoardViewHolder
import com.vstatus.premium.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable
import javax.inject.Inject

/**
 * A user's message board on the personal page: the messages on the board of the "user_id"
 * argument, each followed by its first comments, and the bar that leaves a message there.
 */
class UserMessageBoardFragment : AbsMessageBoardFragment(), FakeInputBarView.OnInputBarClickListener {

  interface Injector {
    fun inject(fragment: UserMessageBoardFragment)
  }

  @Inject
  lateinit var commentDataSource: CommentDataSource2

  @Inject
  lateinit var accountManager: AccountManager

  @Inject
  lateinit var userManager: UserManager

  // The adapter position of the post whose input bar is about to open.
  private var resultPosition = -1

  private var guide: MessageBoardGuide? = null

  private val ownerId: String
    get() = arguments?.getString("user_id") ?: ""

  override fun getLayoutResId(): Int = R.layout.fragment_message_board

  override fun onAttach(context: Context) {
    super.onAttach(context)
    (ServiceLocator.getService<Any>(context) as Injector).inject(this)
  }

  override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    view.findViewById<FakeInputBarView>(R.id.fake_input_bar).setOnInputBarClickListener(this)
    EventBus.getDefault().register(this)
  }

  override fun onDestroyView() {
    EventBus.getDefault().unregister(this)
    guide = null
    super.onDestroyView()
  }

  /**
   * The board shown (only the current tab resumes): the 'leave a message' guide points at the bar,
   * as MessageBoardGuidePresenter decides from the board owner's profile that the page loaded.
   */
  override fun onResume() {
    super.onResume()
    val owner = (parentFragment as? AbsPersonalPageFragment)?.userInfo ?: return
    val guide = guide ?: MessageBoardGuidePresenter(this, requireView().findViewById(R.id.fake_input_bar),
      UserConfigStore.getLocalConfig(), userManager).also { guide = it }
    guide.setUserInfo(owner)
    guide.showGuideIfNeeded()
  }

  /**
   * The next page is asked for once the board's end is laid out, also while its tab is not yet
   * shown: a first page that fits the screen is never scrolled, and showing the tab asks nothing.
   */
  override fun shouldCheckLastVisible(): Boolean = true

  override fun onResultCode(code: Int) {
    resultPosition = code
  }

  override fun loadPage(ignoreLocalCache: Boolean, item: Int): Observable<ListPageResponse> =
    commentDataSource.fetchMessages(ownerId, nextOffset?.toIntOrNull() ?: 0, PAGE_LIMIT).map { toPage(it) }

  override fun createDataFactory(context: Context?): AdapterFactory.AdapterBuilder =
    AdapterBuilderFactory.Builder()
      .setViewHolderFactory(CardViewHolderFactory2(context, this))
      .setActionListener(this)
      .register(40074, R.layout.card_message_board_2_level_origin, MessageBoardViewHolder::class.java)
      .register(40075, R.layout.card_message_board_2_level_origin_pin, MessageBoardViewHolder::class.java)
      .register(40069, R.layout.card_message_board_2_level, MessageBoardCommentViewHolder::class.java)
      .register(40076, R.layout.card_message_board_2_level_reply, MessageBoardCommentViewHolder::class.java)
      .register(VIEW_MORE_CARD, R.layout.card_message_board_view_more, MessageBoardViewMoreHolder::class.java)
      .build()

  /** Each message (40074, or 40075 pinned), then its first-level comments (40069), each followed by its replies (40076). */
  private fun toPage(page: GuestBookPage): ListPageResponse {
    val cards = ArrayList<Card>()
    val owner = isCurrentUser(userManager, ownerId)
    for (message in page.guestBookList) {
      val detail = MessageBoardDetailInfo(message, isMessageOwner = owner, isPinned = message.pin == true)
      cards.add(detail.toCard())
      var parent: MessageBoardCommentDetailInfo? = null
      for (comment in message.postCommentList) {
        val byOwner = comment.userId == message.ownerId
        if (comment.parentId == null || comment.parentId == 0L) {
          cards.add(comment.toMessageBoardReplyCard(byOwner, detail))
          parent = MessageBoardCommentDetailInfo(comment, byOwner)
        } else {
          cards.add(comment.toReplyChildCard(byOwner, parent))
        }
      }
      if ((message.postCommentCount ?: 0L) > message.postCommentList.size) {
        cards.add(viewMoreCard(detail))
      }
    }
    return ListPageResponse.Builder().card(cards).nextOffset(page.offset?.toString()).build()
  }

  /** The 'view all comments' card under a message whose comments are not all shown; a tap opens its reply page. */
  private fun viewMoreCard(detail: MessageBoardDetailInfo): Card {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("${ApiUrls.BASE_URL}/post/reply")).putExtra("post_id", detail.message.postId)
    return CardBuilder.create().setId(VIEW_MORE_CARD).setAction(IntentUtils2.toAction(intent))
      .setExtra(MessageBoardCommentCardData(messageBoardDetailInfo = detail)).build()
  }

  /** Leaves a message on the board. */
  override fun showInputBar(view: View) {
    MessageBoardInputBarFragment.show(childFragmentManager, MessageBoardPostInfo(
      guestBookParam = GuestBook.Builder().ownerId(ownerId).build(),
      ownerId = ownerId,
      isMessageOwner = isCurrentUser(userManager, ownerId),
      fromPosition = PostFromPosition.MESSAGE_BOARD_PAGE))
  }

  override fun showAtFriendsDialog(view: View) = showInputBar(view)

  override fun showInputBarForReply(view: View) = showInputBar(view)

  override fun handlePostResult(view: View, hyperTextView: HyperContentTextView) = showInputBar(view)

  /** A message or comment posted on this board, from any page, shows once the board loads again. */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: MessageBoardPostEvent) {
    if (event.success && event.messageBoardPostInfo.ownerId == ownerId) {
      loadData(false)
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: CommentDeleteEvent) {
    if (event.success && event.ownerId == ownerId) {
      loadData(false)
    }
  }

  companion object {
    private const val PAGE_LIMIT = 10
    private const val VIEW_MORE_CARD = 40072
  }
}
