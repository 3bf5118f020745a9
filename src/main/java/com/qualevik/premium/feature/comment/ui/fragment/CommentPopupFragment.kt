/*
 * Shows a video's comments as a card list and handles replying, pinning and likes. onCreate
 * injects the services and builds the page info from the arguments. onViewCreated registers on the
 * event bus, which stays registered until onDestroyView, and loads the first page. Each page goes
 * through loadPage and toPage. Posting, deleting and liking events then edit the adapter's cards
 * in place, while pinning reloads the whole list.
 */
package com.qualevik.premium.feature.comment.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import app.core.AdapterBuilderFactory
import app.core.AdapterFactory
import app.core.CardBuilder
import app.core.CardViewHolderFactory2
import app.core.CommentCardConverter
import app.core.CommentDataSource
import app.core.CommentDeleteEvent
import app.core.CommentLikeStateEvent
import app.core.CommentPostResultEvent
import app.core.CommentPresenter
import app.core.IntentHelper2
import app.core.IntentUtils2
import app.core.ReplyInputViewModel
import app.core.ServiceLocator
import app.core.ToastHelper
import app.core.UserManager
import app.core.currentUserId
import com.landatec.em.api.proto.Comment
import com.landatec.em.api.proto.CommentBody
import com.landatec.em.api.proto.CommentPage
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.CommentCardData
import com.qualevik.premium.core.mixed_list.core.entity.CommonCardData
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.core.mixed_list.feature.comment.CommentDetailInfo
import com.qualevik.premium.core.mixed_list.feature.comment.CommentPageInfo
import com.qualevik.premium.core.mixed_list.feature.comment.CommentPostInfo
import com.qualevik.premium.core.ui.widget.at.HyperContentTextView
import com.qualevik.premium.feature.comment.ui.viewholder.BaseCommentViewHolder
import com.qualevik.premium.feature.comment.ui.viewholder.ExpandMoreRepliesViewHolder
import com.qualevik.premium.feature.comment.ui.widget.FakeInputBarView
import com.qualevik.premium.feature.span.MentionUserSpan
import com.qualevik.premium.feature.span.ReplyUserSpan
import com.vstatus.premium.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import javax.inject.Inject

/**
 * The comment list shown over a video: the video's comments, each followed by its first replies
 * and a 'more replies' card, and the bar that writes a comment. Its arguments hold the video
 * ("videoId") and, when known, its creator ("creatorId"), who may pin comments.
 */
class CommentPopupFragment : AbsCommentPopup(), FakeInputBarView.OnInputBarClickListener {

    interface Injector {
        fun injectCommentPopupFragment(fragment: CommentPopupFragment)
    }

    @Inject
    lateinit var loader: CommentDataSource

    @Inject
    lateinit var presenter: CommentPresenter

    @Inject
    lateinit var userManager: UserManager

    lateinit var pageInfo: CommentPageInfo
        private set

    /** The comments pinned from this popup (the page tells no pin state). */
    private val pinnedIds = HashSet<String>()

    override val layoutId: Int
        get() = R.layout.fragment_comment_popup

    override val errorTipsLayoutId: Int
        get() = R.layout.comment_error_tips_view

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService<Any>(requireContext()) as Injector).injectCommentPopupFragment(this)
        // The page id is the "videoId" argument. When "creatorId" is absent, isCreator is false
        // for every user.
        pageInfo = CommentPageInfo(arguments?.getString("videoId"), arguments?.getString("url"),
            arguments?.getString("creatorId"), pageName = "comment_popup", triggerSource = "comment_button")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.v_transparent_bg).setOnClickListener { dismissPopup() }
        view.findViewById<FakeInputBarView>(R.id.fake_input_bar).setOnInputBarClickListener(this)
        view.findViewById<View>(R.id.list_no_network_tips_view)?.setOnClickListener { reloadPage(true) }
        EventBus.getDefault().register(this)
        reloadPage(true)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Offset 0 is sent as null, so the first page is asked for without an offset. Later pages send
     * their offset as text, with up to PAGE_LIMIT comments each.
     */
    override fun loadPage(isRefresh: Boolean, offset: Int): Observable<ListPageResponse> =
        loader.listCommentsWithReply(pageInfo.id, if (offset == 0) null else offset.toString(), PAGE_LIMIT, null, null)
            .map { toPage(it) }

    override fun createCardAdapter(context: Context?): AdapterFactory.AdapterBuilder =
        AdapterBuilderFactory.Builder()
            .setViewHolderFactory(CardViewHolderFactory2(context, this))
            .setActionListener(this)
            .register(CommentCardConverter.COMMENT_CARD_ID, R.layout.card_comment, BaseCommentViewHolder::class.java)
            .register(EXPAND_CARD_ID, R.layout.card_comment_expand, ExpandMoreRepliesViewHolder::class.java)
            .build()

    /** The page's comments as cards; a comment with more replies than the page shows gets a 'more replies' card. */
    private fun toPage(page: CommentPage): ListPageResponse {
        // The page is read in order, and replies are expected to follow their top comment. top
        // holds the latest top comment, and shown holds the ids of its replies met so far.
        val cards = ArrayList<Card>()
        var top: Comment? = null
        val shown = ArrayList<String>()
        fun closeTop() {
            val parent = top ?: return
            // For example, a comment with subCommentCount 5 followed by 2 replies leaves 3, so an
            // expand card for 3 more goes after those replies. A missing count gives a negative
            // value and no card.
            val remaining = (parent.subCommentCount ?: 0L) - shown.size
            if (remaining > 0) {
                cards.add(expandCard(parent, shown.firstOrNull(), remaining))
            }
        }
        for (comment in page.comments) {
            // A comment without a parent starts a new group, so the previous group's expand card
            // lands just before it.
            if (comment.parentId.isNullOrEmpty()) {
                closeTop()
                top = comment
                shown.clear()
            } else if (comment.id != null) {
                // A reply without an id is still shown but is not counted.
                shown.add(comment.id!!)
            }
            cards.add(CommentCardConverter.toCard(comment, pageInfo))
        }
        // The last group has no later top comment to close it, so it is closed here.
        closeTop()
        return ListPageResponse.Builder().card(cards).nextOffset(page.offset?.toString()).build()
    }

    private fun expandCard(parent: Comment, shownReplyId: String?, remaining: Long): Card {
        // The expand card's request travels as an intent turned into its action, holding the
        // parent id, a limit of 10 and the first shown reply's id (or null). onCommentDeleted
        // reads parent_id back from it.
        val intent = android.content.Intent()
            .putExtra("parent_id", parent.id)
            .putExtra("limit", DEFAULT_REPLY_LIMIT)
            .putExtra("top_sub_comment_id", shownReplyId)
        // Annotation 20016 carries the visible text with the remaining count. The page info rides
        // in the card's extra bundle.
        return CardBuilder.create()
            .setId(EXPAND_CARD_ID)
            .setAction(IntentUtils2.toAction(intent))
            .setExtra(CommonCardData(Bundle().apply { putParcelable("comment_page_info", pageInfo) }))
            .addStringAnnotation(20016, getString(R.string.view_more_replies, remaining))
            .build()
    }

    /** Whether the signed-in user made the video, and so may pin its comments. */
    fun isCreator(): Boolean {
        val uid = userManager.currentUserId()
        return uid != null && uid == pageInfo.creatorId
    }

    fun isPinned(commentId: String?): Boolean = commentId != null && commentId in pinnedIds

    /** Pins or unpins a comment; once the server agrees the list loads again with the pinned comment first. */
    fun pin(info: CommentDetailInfo, pin: Boolean) {
        // A comment without an id cannot be pinned, and the call does nothing.
        val id = info.comment.id ?: return
        (if (pin) loader.pinComment(id) else loader.unpinComment(id))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, {
                ToastHelper.showShortToast(context, getString(R.string.comment_pin_failed_tips))
            }) {
                // This runs on completion only. The set is cleared first, so after pinning it
                // holds just this comment and after unpinning it is empty. A failure shows a toast
                // and leaves both the set and the list untouched.
                pinnedIds.clear()
                if (pin) pinnedIds.add(id)
                reloadPage(true)
            }
    }

    /** The reply target of the page's input bar. */
    private val replyModel: ReplyInputViewModel
        get() = ViewModelProviders.of(requireActivity()).get(ReplyInputViewModel::class.java)

    /** Opens the input bar that answers the comment; the answered user goes in front of the reply. */
    fun reply(info: CommentDetailInfo) {
        val comment = info.comment
        // A reply to a reply still hangs under the top comment. parentId is the answered comment's
        // parent when it has one, otherwise the comment itself, while replyId is always the
        // answered comment.
        val body = CommentBody.Builder().resourceId(pageInfo.id)
            .parentId(comment.parentId?.takeIf { it.isNotEmpty() } ?: comment.id).replyId(comment.id).build()
        val user = comment.userV2
        // Without a user id or a comment id, no reply target is set, so the bar opens without the
        // answered user in front.
        replyModel.setReply("", if (user?.id == null || comment.id == null) null else ReplyUserSpan.ReplyInfo(
            MentionUserSpan.MentionUser(user.id!!, user.nickname ?: ""), comment.id!!, body.parentId!!, -1))
        presenter.showCommentInput(LOGIN_FROM, requireContext(), childFragmentManager, CommentPostInfo(body, true, pageInfo))
    }

    override fun showInputBar(view: View) {
        // Clearing the reply target makes the bar write a new top comment instead of answering an
        // earlier one.
        replyModel.clearReply()
        val body = CommentBody.Builder().resourceId(pageInfo.id).build()
        presenter.showCommentInput(LOGIN_FROM, requireContext(), childFragmentManager, CommentPostInfo(body, false, pageInfo))
    }

    override fun showInputBarForReply(view: View) = showInputBar(view)

    override fun showAtFriendsDialog(view: View) = showInputBar(view)

    override fun handlePostResult(view: View, hyperTextView: HyperContentTextView) = showInputBar(view)

    /** A posted comment goes on top of the list, a reply under the comment it answers. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentPosted(event: CommentPostResultEvent) {
        val comment = event.comment
        // A failed post shows a toast. A successful post without a comment, or for another video,
        // is ignored.
        if (!event.success || comment == null || comment.resourceId != pageInfo.id) {
            if (!event.success) ToastHelper.showShortToast(context, getString(R.string.comment_post_failed_tips))
            return
        }
        val card = CommentCardConverter.toCard(comment, pageInfo)
        val cards = adapter.cards
        // A card without a comment would match a null parentId here, which is why the parentId
        // check below decides first. A top comment, or a reply whose parent is not in the list,
        // goes to the top and the list scrolls to it. Any other reply goes right after its
        // parent's card.
        val parent = cards.indexOfFirst { commentOf(it)?.id == comment.parentId }
        if (comment.parentId.isNullOrEmpty() || parent < 0) {
            adapter.insertCard(0, card)
            recyclerView?.scrollToPosition(0)
        } else {
            adapter.insertCard(parent + 1, card)
        }
        setErrorTipsVisible(false, R.id.no_data_tips_view)
    }

    /** A deleted comment leaves the list, with its replies and its 'more replies' card. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentDeleted(event: CommentDeleteEvent) {
        if (!event.success || event.resourceId != pageInfo.id) {
            return
        }
        // Removes the comment, every loaded reply naming it as parent, and the expand card whose
        // intent carries its id as parent_id.
        val removed = adapter.cards.filter { card ->
            val comment = commentOf(card)
            comment?.id == event.commentId || comment?.parentId == event.commentId ||
                (card.cardId == EXPAND_CARD_ID && IntentHelper2.parseIntent(card.action)?.getStringExtra("parent_id") == event.commentId)
        }
        adapter.removeCards(removed)
        setErrorTipsVisible(adapter.cardCount == 0, R.id.no_data_tips_view)
    }

    /** A like or unlike shows on the comment's card. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentLiked(event: CommentLikeStateEvent) {
        val index = adapter.cards.indexOfFirst { commentOf(it)?.id == event.commentId }
        // An event for a comment that is not in the list is dropped.
        val comment = if (index < 0) return else commentOf(adapter.cards[index]) ?: return
        // When the card already shows that state, a repeated event is not counted twice.
        if (comment.starred == event.isLiked) {
            return
        }
        // For example, 3 becomes 4 on a like and 2 on an unlike. An unlike at 0, or with no count,
        // stays at 0.
        val count = maxOf(0L, (comment.starCount ?: 0L) + if (event.isLiked) 1 else -1)
        adapter.replaceCard(index, CommentCardConverter.toCard(
            comment.newBuilder().starred(event.isLiked).starCount(count).build(), pageInfo))
    }

    /**
     * Null for any card whose data is not comment card data.
     */
    private fun commentOf(card: Card): Comment? = (card.data as? CommentCardData)?.commentDetailInfo?.comment

    companion object {
        /** Replies fetched per "more replies" page when the card's intent gives no limit. */
        const val DEFAULT_REPLY_LIMIT = 10

        /** The card that loads more replies of a comment. */
        const val EXPAND_CARD_ID = 40012

        private const val PAGE_LIMIT = 20
        private const val LOGIN_FROM = "comment"
    }
}
