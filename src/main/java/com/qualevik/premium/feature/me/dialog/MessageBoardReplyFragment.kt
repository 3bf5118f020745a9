/*
 * Shows one message-board post and its reply thread in a popup, where the user can write, post and
 * delete replies. Pages of comments come from `mDataSource` and are turned into cards.
 * `decorateResponse` then adds the post header on the first page and a tail card once no further
 * page exists. Text is typed in `fake_input_bar`, sent through `mMessageBoardPresenter`, and the
 * outcome arrives later as EventBus events, which either patch the adapter in place or reload the
 * page. Tapping an item starts a 600 ms timer that scrolls the item above the input bar, appending
 * a padding card when the item is near the end of the list.
 */
package com.qualevik.premium.feature.me.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.landatec.em.api.proto.PostCommentParam
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.core.mixed_list.feature.messageboard.InputBarInfo
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardCommentDetailInfo
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardDetailInfo
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardPostInfo
import com.qualevik.premium.core.mixed_list.feature.messageboard.PostFromPosition
import com.qualevik.premium.core.ui.widget.at.HyperContentTextView
import com.qualevik.premium.feature.at.ui.fragment.AtFriendsDialogFragment
import com.qualevik.premium.feature.comment.ui.widget.FakeInputBarView
import com.qualevik.premium.feature.me.fragment.MessageBoardInputBarFragment
import com.qualevik.premium.feature.span.MentionUserSpan
import com.alvatix.account.entity.UserInfo
import com.alvatix.util.ProductionEnv
import com.vstatus.premium.R
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import app.core.AtFriendParser
import app.core.AdapterBuilderFactory
import app.core.AdapterFactory
import app.core.CardBuilder
import app.core.CardVideoExtractor
import app.core.CardViewHolderFactory2
import app.core.CommentDataSource2
import app.core.CommentDeleteEvent
import app.core.FragmentUtils2
import app.core.MessageBoardCommentHolder
import app.core.MessageBoardPostEvent
import app.core.MessageBoardReplyPostHolder
import app.core.MessageBoardSecondLevelHolder
import app.core.MessageBoardViewModel
import app.core.MessageBoardViewMoreViewHolder
import app.core.MessageCommentConverter
import app.core.MessageItemClickListener
import app.core.PostCommentFailedEvent
import app.core.PostCommentHandler
import app.core.TextEvent
import app.core.RxUtils
import app.core.ServiceLocator
import app.core.ToastHelper
import app.core.UserManager
import app.core.VideoCardViewHolder2
import app.core.currentUserId
import app.core.toCommentContent
import app.core.toMentionUser
import app.core.toMessageBoardReplyCard
import app.core.toReplyChildCard
import kotlinx.android.synthetic.main.fragment_message_reply.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * 留言栏 回复详情
 */
class MessageBoardReplyFragment : AbsMessagePopup(), FakeInputBarView.OnInputBarClickListener, MessageItemClickListener {
    /**
     * Filled by `inject` in `onCreate`, so it is usable from then on; it turns a
     * `MessageBoardPostInfo` into a post and returns a result code that `handlePostResult`
     * branches on.
     */
    @Inject
    lateinit var mMessageBoardPresenter: PostCommentHandler
    @Inject
    lateinit var mUserManager: UserManager
    @Inject
    lateinit var mDataSource: CommentDataSource2

    override val layoutId: Int
        get() = R.layout.fragment_message_reply

    override val errorTipsLayoutId: Int
        get() = R.layout.comment_error_tips_view
    /**
     * Scoped to the hosting activity, so the reply draft in `replyEvents` is shared with other
     * fragments of that activity; `activity!!` throws if this is read while the fragment is
     * detached.
     */
    private val viewModel: MessageBoardViewModel?
        get() = ViewModelProviders.of(activity!!).get(MessageBoardViewModel::class.java)

    /**
     * Set only when `parseArguments` succeeds; on bad arguments the popup dismisses itself and
     * this stays uninitialized.
     */
    private lateinit var mMessageDetailInfo: MessageBoardDetailInfo
    private lateinit var mPostId: String
    /**
     * Passed to the first load only; `loadPage` clears it once that load completes, so later pages
     * are fetched without it.
     */
    private var topPostCommentId: String? = null
    /**
     * Copies the shared draft's text and reply target into the input bar whenever the view model
     * emits a new `TextEvent`.
     */
    private val replyInfoObserver = Observer<TextEvent> { replyDraft ->
        fake_input_bar.setText(replyDraft.text)
        fake_input_bar.setReplyInfo(replyDraft.replyInfo)
    }
    /**
     * Adapter index of the padding card appended by `onItemClick`; -1 means no padding card is in
     * the list.
     */
    private var pendingScrollIndex = -1
    /**
     * The pending delayed scroll from `onItemClick`; a newer tap or the visible frame growing past
     * 80% cancels it.
     */
    private var scrollSubscription: Subscription? = null

    /**
     * The object returned by `ServiceLocator.getService(context)` is cast to this, so that cast
     * fails unless the service implements it.
     */
    interface Injector {
        fun inject(fragment: MessageBoardReplyFragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(context) as Injector).inject(this)
        parseArguments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        // Observed with the fragment as lifecycle owner, so updates stop when the fragment is
        // destroyed.
        viewModel?.replyEvents?.observe(this, replyInfoObserver)
        reloadPage(true)
        // Registered only after the view exists, because every subscriber touches
        // `fake_input_bar`; `onDestroyView` unregisters before the view goes away.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * 点击事件
     */
    private fun bindClickListeners() {
        iv_back.setOnClickListener { view -> dismissPopup() }
        v_transparent_bg.setOnClickListener { view -> dismissPopup() }
        fake_input_bar.setOnInputBarClickListener(this)
    }

    /**
     * 解析参数
     */
    private fun parseArguments() {
        // The keys read here are the ones written by `show`; a missing bundle or missing post id
        // ends the popup instead of throwing in release builds.
        val messageDetailInfo = arguments?.getParcelable<MessageBoardDetailInfo>("key.messages_detail_info")
        if (messageDetailInfo == null) {
            ProductionEnv.throwExceptForDebugging(IllegalArgumentException("mMessageDetailInfo should not be null!"))
            dismissSelf()
            return
        }
        val message = messageDetailInfo.message
        // The post id is kept as a string for `fetchMessageComments`; a null id takes the dismiss
        // path below.
        val postId = if (message.postId == null) null else message.postId.toString()
        if (postId == null) {
            ProductionEnv.throwExceptForDebugging(IllegalArgumentException("postId should not be null!"))
            dismissSelf()
            return
        }
        this.mPostId = postId
        this.mMessageDetailInfo = messageDetailInfo

        // 1级评论 点击进入时，第一个默认展示的评论id
        this.topPostCommentId = arguments?.getString("top_post_comment_id")
    }

    //加载评论数据
    override fun loadPage(isRefresh: Boolean, offset: Int): Observable<ListPageResponse> {
        // This local shadows the `offset` parameter, so the position always comes from
        // `currentOffset()`; the first load reads 0 and fetches 10 comments.
        val offset = currentOffset()
        val limit = 10
        return mDataSource
                .fetchMessageComments(mPostId, offset, limit, topPostCommentId)
                .map<ListPageResponse> { page -> MessageCommentConverter.toListPageResponse(page, mMessageDetailInfo, topPostCommentId) }
                .doOnCompleted { topPostCommentId = null }
    }

    //创建适配器
    override fun createCardAdapter(context: Context?): AdapterFactory.AdapterBuilder {
        val cardClickListener = this
        val builder = AdapterBuilderFactory.Builder()
        // Each card id is bound to a layout and holder class; ids 40025 (the tail built in
        // `decorateResponse`) and 40083 (the padding card from `onItemClick`) share
        // `VideoCardViewHolder2`.
        return builder.setViewHolderFactory(CardViewHolderFactory2(context, cardClickListener))
                .setActionListener(cardClickListener)
                .register(40074, R.layout.card_message_board_2_level_origin, MessageBoardReplyPostHolder::class.java)
                .register(40075, R.layout.card_message_board_2_level_origin_pin, MessageBoardReplyPostHolder::class.java)
                .register(40069, R.layout.card_message_board_2_level, MessageBoardSecondLevelHolder::class.java)
                .register(40076, R.layout.card_message_board_2_level_reply, MessageBoardCommentHolder::class.java)
                .register(40073, R.layout.card_message_board_view_chat, MessageBoardViewMoreViewHolder::class.java)
                .register(40025, R.layout.card_list_tail, VideoCardViewHolder2::class.java)
                .register(40083, R.layout.card_message_board_empty, VideoCardViewHolder2::class.java)
                .build()
    }

    /**
     * An empty page is returned untouched, so it gets neither header nor tail. Otherwise, for
     * example, a first page of 3 cards with a null `nextOffset` becomes 5 cards: header, the 3
     * cards, then the tail.
     */
    override fun decorateResponse(response: ListPageResponse?): ListPageResponse {
        val page = super.decorateResponse(response)
        if (page.card == null || page.card!!.isEmpty()) {
            return page
        }
        val newList = ArrayList<Card>()
        if (shouldShowDetailHeader()) {
            newList.add(mMessageDetailInfo.toCard())
        }
        newList.addAll(page.card!!)
        // add footer view
        if (page.nextOffset == null) {
            val footerCard = CardBuilder.create()
                    .setId(40025)
                    .addStringAnnotation(20016, getString(com.brarofen.base.R.string.message_board_tail_tips))
                    .build()
            newList.add(footerCard)
        }
        return page.newBuilder().card(newList).build()
    }

    /** The message itself heads the list; it goes above the first page only. */
    private fun shouldShowDetailHeader(): Boolean = currentOffset() == 0

    /**
     * Opens the full input panel inside this popup's child fragment manager with a snapshot of the
     * current draft.
     */
    override fun showInputBar(view: View) {
        MessageBoardInputBarFragment.show(childFragmentManager, buildPostInfo())
    }

    /**
     * The chosen friend is inserted as a mention span at the input bar, where `buildPostInfo`
     * later parses it with `AtFriendParser`.
     */
    override fun showAtFriendsDialog(view: View) {
        AtFriendsDialogFragment.show(
                childFragmentManager, object : AtFriendsDialogFragment.OnFriendSelectedListener {
            override fun onFriendSelected(userInfo: UserInfo) {
                val fakeInputBarView = fake_input_bar
                val mentionUser = userInfo.toMentionUser()
                fakeInputBarView.insertSpan(MentionUserSpan(view.getContext(), mentionUser).build())
            }
        })
    }

    override fun showInputBarForReply(view: View) {
        val postInfo = buildPostInfo()
        // Same as `showInputBar` except that the fresh `InputBarInfo` gets `panelType` 1.
        postInfo.inputBarInfo.panelType = 1
        MessageBoardInputBarFragment.show(childFragmentManager, postInfo)
    }

    /**
     * Only the immediate reaction to `postComment` happens here; success or failure of the post
     * itself arrives later through the EventBus subscribers below.
     */
    override fun handlePostResult(view: View, hyperTextView: HyperContentTextView) {
        val postInfo = buildPostInfo()
        val result = mMessageBoardPresenter.postComment(view.getContext(), postInfo)
        when (result) {
            // Codes 1 and 3 leave the bar as it is, 2 clears it, 5 shows the banned toast and
            // failed state, and any other code shows loading.
            1, 3 -> {
            }
            2 -> fake_input_bar.resetInput()
            5 -> {
                ToastHelper.showShortToast(view.getContext(), getString(com.brarofen.base.R.string.banned_to_post_messages))
                fake_input_bar.setPostFailedState()
            }
            else -> fake_input_bar.setLoadingState()
        }
    }

    //构建评论内容
    private fun buildPostInfo(): MessageBoardPostInfo {
        // Builds a new snapshot on each call from the input bar's current text and reply target,
        // stamped with the current time and user id.
        val fakeInputBarView = fake_input_bar
        val activeReplyInfo = fakeInputBarView.replyInfo
        val postComment = PostCommentParam.Builder()
                .content(
                        AtFriendParser
                                .parse(fakeInputBarView.hyperText, requireContext(), activeReplyInfo)
                                .toCommentContent())
                .postId(mMessageDetailInfo.message.postId)
                .commentTime(System.currentTimeMillis())
                .userId(mUserManager.currentUserId())
        // `parentId` is set only when a reply target is active; without one the comment is sent
        // with no parent.
        if (null != activeReplyInfo) {
            postComment.parentId(activeReplyInfo.parentId.toLong())
        }

        return MessageBoardPostInfo(
                ownerId = mMessageDetailInfo.message.ownerId,
                postCommentParam = postComment.build(),
                content = fakeInputBarView.text,
                replyInfo = activeReplyInfo,
                inputBarInfo = InputBarInfo(),
                isMessageOwner = mMessageDetailInfo.isMessageOwner,
                fromPosition = PostFromPosition.MESSAGE_REPLY_PAGE
        )
    }

    /**
     * A failed post clears the typed text as well as showing the failed state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PostCommentFailedEvent) {
        val fakeInputBarView = fake_input_bar
        fakeInputBarView.resetInput()
        fakeInputBarView.setPostFailedState()
    }

    /**
     * A failed event, or one for a different board owner, marks the bar failed and changes nothing
     * in the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageBoardPostEvent) {
        val ownerId = mMessageDetailInfo.message.ownerId
        if (!event.success || event.messageBoardPostInfo.ownerId != ownerId) {
            fake_input_bar.setPostFailedState()
            return
        }

        val fakeInputBarView = fake_input_bar
        fakeInputBarView.setPostSucceedState()
        // The draft in the shared view model is cleared using a post info rebuilt from the bar's
        // current state.
        viewModel?.clearMessage(buildPostInfo())

        // Posts made from this page are inserted into the adapter in place; posts from anywhere
        // else reload the whole list.
        when (event.messageBoardPostInfo.fromPosition) {
            PostFromPosition.MESSAGE_REPLY_PAGE -> {
                setErrorTipsVisible(false, R.id.no_data_tips_view)
                insertNewReply(event)
            }
            else -> refreshPage(true)
        }
    }

    /**
     * Failed deletions and deletions on another owner's board are ignored; deletions from this
     * page are removed locally, others reload the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CommentDeleteEvent) {
        if (!event.success || event.ownerId != mMessageDetailInfo.message.ownerId) {
            return
        }

        when (event.fromPosition) {
            PostFromPosition.MESSAGE_REPLY_PAGE -> deleteReply(event)
            else -> refreshPage(true)
        }
    }

    /**
     * 回复留言成功
     *
     * @return true 处理成功；false 处理失败
     */
    private fun insertNewReply(event: MessageBoardPostEvent): Boolean {
        // With no reply target, or a target at position 0 (the header), the new card goes to index
        // 1 directly below the header and the list scrolls to the top.
        val replyInfo = event.messageBoardPostInfo.replyInfo
        val repliedIndex = if (null == replyInfo) 0 else replyInfo!!.position
        if (repliedIndex == 0) {
            dispatchNewComment(event) { newComment ->
                adapter.insertCard(1, newComment)
                recyclerView?.scrollToPosition(0)
            }
        } else {
            // 回复的是二级评论区
            val list = adapter.cards
            // Example: a reply to a card at index 5 with id 40076, whose nearest 40069 card above
            // it is at index 3, is inserted at index 4 and scrolled to.
            val replyIndex = findReplyInsertIndex(list, repliedIndex)
            if (replyIndex == -1) {
                return false
            }
            val insertIndex = replyIndex + 1
            // The parent details come from the replied card, trying the child-comment extractor
            // first and falling back to the comment extractor.
            val info = CardVideoExtractor.extractChildCommentDetailInfo(adapter.cards[repliedIndex])
                    ?: CardVideoExtractor.extractCommentDetailInfo(adapter.cards[repliedIndex])
            dispatchReplyComment(event, info) { newComment ->
                adapter.insertCard(insertIndex, newComment)
                recyclerView?.scrollToPosition(insertIndex)
            }
        }
        return true
    }

    /**
     * 找到被回复节点所属的二级评论节点位置
     *
     * @param list  列表对象(必须是二级评论列表)
     * @param index 被回复的节点位置(必须是二级评论区的节点位置)
     * @return 所属二级评论节点的位置, -1 则表示未找到正确的位置
     */
    private fun findReplyInsertIndex(list: List<Card>, index: Int): Int {
        // Walks upward from `index` to the nearest card with id 40069; returns -1 when `index` is
        // out of range, when no such card lies above, or when the card has any other id.
        var index = index
        if (index < 0 || index >= list.size) {
            return -1
        }
        when (list[index].cardId) {
            40076 ->
                // 回复的是二级评论的回复, 向上查找所属的二级评论
                while (index >= 0) {
                    if (list[index].cardId == 40069) {
                        return index
                    }
                    index--
                }
            40069 ->
                return index
            else ->
                ProductionEnv.throwExceptForDebugging(
                        IllegalArgumentException("Unexpected cardId when insert a reply: " + list[index].cardId))
        }
        return -1
    }

    /**
     * 添加一条新留言
     */
    private fun dispatchNewComment(event: MessageBoardPostEvent, onSucceed: (Card?) -> Unit) {
        // The callback runs only when the event carries a comment and it converts to a card;
        // otherwise nothing is inserted.
        val newComment = event.postComment
        if (newComment != null) {
            val newReplyCard =
                    newComment.toMessageBoardReplyCard(mMessageDetailInfo.isMessageOwner, null)
            if (newReplyCard != null) {
                onSucceed(newReplyCard)
            }
        }
    }

    /**
     * 回复一条二级评论区留言
     */
    private fun dispatchReplyComment(
            event: MessageBoardPostEvent, parentInfo: MessageBoardCommentDetailInfo?, onSucceed: (Card?) -> Unit) {
        val newComment = event.postComment
        if (newComment != null) {
            // Same as `dispatchNewComment`, but the card is built as a child reply linked to
            // `parentInfo`.
            val newReplyCard = newComment.toReplyChildCard(mMessageDetailInfo.isMessageOwner, parentInfo)
            if (newReplyCard != null) {
                onSucceed(newReplyCard)
            }
        }
    }

    /**
     * 删除留言
     */
    private fun deleteReply(event: CommentDeleteEvent) {
        // Deleting a 40069 card also removes every following card up to the next 40069 card. For
        // [header, A, r1, r2, B], deleting A at index 1 removes A, then scans from index 1 over r1
        // and r2, stopping at B.
        when (event.cardId) {
            40069 -> {
                // 删除1级评论留言，需要一起删除2级评论
                val list = ArrayList<Card>()
                list.add(adapter.cards[event.cardIndex])
                // After this removal the following cards shift down, so the scan below starts at
                // the same index.
                adapter.removeCard(event.cardIndex)
                var i = event.cardIndex
                while (i < adapter.cards.size) {
                    if (adapter.cards[i].cardId == 40069) {
                        break
                    }
                    list.add(adapter.cards[i])
                    i++
                }
                adapter.removeCards(list)
            }
            40076 ->
                // 删除2级评论留言
                adapter.removeCard(event.cardIndex)
            else ->
                ProductionEnv.throwExceptForDebugging(
                        IllegalArgumentException("Unexpected cardId when delete a reply: " + event.cardId))
        }
    }

    /**
     * When the visible frame's bottom passes 80% of the window height, the padding card is removed
     * and any pending scroll is cancelled; for example a bottom of 1700 in a 2000 px window gives
     * 0.85.
     */
    override fun onVisibleFrameChanged() {
        super.onVisibleFrameChanged()
        val visibleFrame = this.visibleFrame
        if (visibleFrame != null && pendingScrollIndex != -1) {
            val percentage = visibleFrame.bottom / windowHeight.toFloat()
            if (percentage > 0.8) {
                adapter.removeCard(pendingScrollIndex)
                pendingScrollIndex = -1
                if (scrollSubscription != null) {
                    scrollSubscription!!.unsubscribe()
                }
            }
        }
    }

    /**
     * Measures the gap between the tapped item's bottom and the window bottom now, then after 600
     * ms scrolls so the item sits above the input bar and keyboard.
     */
    override fun onItemClick(position: Int) {
        val listView = recyclerView
        if (listView == null) return
        val viewHolder = listView.findViewHolderForAdapterPosition(position)
        if (null == viewHolder) return
        val view = viewHolder.itemView
        if (null == view) return
        val visibleBottom = getViewScreenY(view) + view.height
        val itemFromBottom = windowHeight - visibleBottom
        // A newer tap cancels the previous timer, so only the latest tap's scroll runs.
        if (null != scrollSubscription && !scrollSubscription!!.isUnsubscribed) {
            scrollSubscription?.unsubscribe()
        }
        val delayedCommand = Observable.timer(600, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
        // The scroll is skipped if the fragment has become invalid or hidden by the time the timer
        // fires.
        scrollSubscription = RxUtils.subscribeNext(delayedCommand) { _ ->
            if (!FragmentUtils2.isFragmentInvalid(this) && getUserVisibleHint()) {
                // near the end of the list an empty card is appended so the item can scroll above the input bar
                if (adapter.cards.size - position <= 4) {
                    // Records the index the padding card will take. For example, with 10 cards and
                    // a tap at position 7, 10 − 7 = 3 ≤ 4, so the card is appended at index 10.
                    pendingScrollIndex = adapter.cards.size
                    adapter.appendCard(CardBuilder.create().setId(40083).build())
                }
                // For example, with a 2000 px window and an item ending at 1500, `itemFromBottom`
                // is 500; a 150 px bar plus an 800 px keyboard gives a scroll of 450.
                recyclerView?.scrollBy(0, getInputBarHeight() + keyboardHeight - itemFromBottom)
            }
        }
    }

    companion object {

        /**
         * The bundle keys match those read in `parseArguments`; `topPostCommentId` may be null.
         */
        fun show(fragmentManager: FragmentManager, messageDetailInfo: MessageBoardDetailInfo, topPostCommentId: String?) {
            val bundle = Bundle()
            bundle.putParcelable("key.messages_detail_info", messageDetailInfo)
            bundle.putString("top_post_comment_id", topPostCommentId)
            val fragment = MessageBoardReplyFragment()
            fragment.arguments = bundle
            fragment.showPopup(fragmentManager, "MessageBoardReplyFragment")
        }

        /**
         * Only delegates to `show`.
         */
        fun launch(fragmentManager: FragmentManager, messageDetailInfo: MessageBoardDetailInfo, topPostCommentId: String?) {
            show(fragmentManager, messageDetailInfo, topPostCommentId)
        }
    }
}
