/*
 * Shows one comment in a card list and handles its taps. findViews looks up the views and sets the
 * click listeners once; bindCard fills them from the card's CommentDetailInfo and keeps it in
 * info, which the card tap, the like button and the menu read later. Replying, pinning and the
 * creator check go through the host fragment only when it is a CommentPopupFragment, while liking,
 * copying and deleting go through the injected CommentPresenter.
 */
package com.qualevik.premium.feature.comment.ui.viewholder

import android.os.Bundle
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import app.core.AccentBoldStyle
import app.core.BaseCardViewHolder
import app.core.CardClickListener
import app.core.CardUtils
import app.core.CommentPresenter
import app.core.ConfigStore
import app.core.HyperContentRenderer
import app.core.MentionUserRenderer
import app.core.ReplyNameStyle
import app.core.ReplyUserRenderer
import app.core.ServiceLocator
import app.core.UserManager
import app.core.currentUserId
import com.alvatix.util.ProductionEnv
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.CommentCardData
import com.qualevik.premium.core.mixed_list.feature.comment.CommentDetailInfo
import com.qualevik.premium.core.ui.widget.at.HyperContentTextView
import com.qualevik.premium.feature.comment.ui.dialog.CommentReportDialogFragment
import com.qualevik.premium.feature.comment.ui.fragment.CommentPopupFragment
import com.trello.rxlifecycle.components.RxFragment
import com.vstatus.premium.R
import rx.android.schedulers.AndroidSchedulers
import javax.inject.Inject

/**
 * Card of one comment: its author, text (its translation when the page was translated), time and likes. A tap answers it; its menu copies,
 * deletes (one's own), pins (the video's creator) or reports it.
 */
open class BaseCommentViewHolder(fragment: RxFragment, view: View, listener: CardClickListener) :
    BaseCardViewHolder(fragment, view, listener) {

    /**
     * The service the ServiceLocator returns for the view's context must implement this; otherwise
     * the cast in init throws ClassCastException.
     */
    interface Injector {
        fun injectBaseCommentViewHolder(holder: BaseCommentViewHolder)
    }

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var configStore: ConfigStore

    @Inject
    lateinit var commentPresenter: CommentPresenter

    private lateinit var nameView: TextView
    private lateinit var textView: HyperContentTextView
    private lateinit var timeView: TextView
    private lateinit var likeView: TextView
    /**
     * The last bound comment; null before bindCard or after a card without CommentCardData, which
     * makes every click handler return at once.
     */
    private var info: CommentDetailInfo? = null

    /** A comment's mentions and the user a reply answers show as names that open the user's page. */
    private val renderer by lazy {
        // Built on first use and reused for every later bind of this holder.
        HyperContentRenderer.Builder()
            .addRenderer(MentionUserRenderer(context, actionListener, AccentBoldStyle(context)))
            .addRenderer(ReplyUserRenderer(context, actionListener, ReplyNameStyle(context)))
            .build()
    }

    init {
        (ServiceLocator.getService<Any>(view.context) as Injector).injectBaseCommentViewHolder(this)
    }

    override fun findViews(viewType: Int, cardView: View) {
        super.findViews(viewType, cardView)
        nameView = cardView.findViewById(R.id.name)
        textView = cardView.findViewById(R.id.text)
        timeView = cardView.findViewById(R.id.time)
        likeView = cardView.findViewById(R.id.comment_like)
        cardView.setOnClickListener { info?.let { popup()?.reply(it) } }
        likeView.setOnClickListener { toggleLike() }
        cardView.findViewById<View>(R.id.comment_more).setOnClickListener { showMenu(it) }
    }

    override fun bindCard(card: Card) {
        super.bindCard(card)
        val detail = (card.data as? CommentCardData)?.commentDetailInfo
        info = detail
        val comment = detail?.comment ?: return
        val isReply = !comment.parentId.isNullOrEmpty()
        // Start padding is derived from the end padding, which is never changed here, so rebinding
        // a recycled holder does not compound the indent: with 12px end, a reply gets 48px start
        // and a top-level comment 12px.
        itemView.setPaddingRelative(if (isReply) itemView.paddingEnd * 4 else itemView.paddingEnd,
            itemView.paddingTop, itemView.paddingEnd, itemView.paddingBottom)
        val target = comment.targetUserV2?.nickname
        // The arrow form needs a reply, a target nickname and a replyId unlike the parentId; a
        // reply whose replyId equals its parentId shows only the author.
        nameView.text = if (isReply && target != null && comment.replyId != comment.parentId) {
            "${comment.userV2?.nickname} ▸ $target"
        } else {
            comment.userV2?.nickname
        }
        // Falls back from the translation to the original text, then to an empty string.
        textView.setHyperText(comment.translatedContent ?: comment.content ?: "", renderer)
        timeView.text = CardUtils.getAnnotationText(card, 20086)
        // A null starred counts as not liked, and a null starCount shows as 0.
        likeView.text = context.getString(if (comment.starred == true) R.string.comment_liked else R.string.comment_like,
            comment.starCount ?: 0L)
    }

    /**
     * Null in any other host fragment, which turns off replying, pinning and the creator's menu
     * items.
     */
    private fun popup(): CommentPopupFragment? = fragment as? CommentPopupFragment

    /** Likes the comment, or unlikes it when liked; the list shows the result when it comes. */
    private fun toggleLike() {
        val detail = info ?: return
        // A signed-out user is sent to login instead, and no like request is made.
        if (!userManager.isLoggedIn) {
            userManager.login(context, null, "comment_like", R.string.login_tips_from_comment)
            return
        }
        val call = if (detail.comment.starred == true) commentPresenter.dislikeComment(detail)
            else commentPresenter.likeComment(detail)
        // Success needs no handling here; a failure is only logged.
        call.observeOn(AndroidSchedulers.mainThread()).subscribe({}, { ProductionEnv.logException("comment_like", it) })
    }

    private fun showMenu(anchor: View) {
        val detail = info ?: return
        val comment = detail.comment
        val uid = userManager.currentUserId()
        // Without a signed-in id, the comment never counts as one's own.
        val own = uid != null && uid == comment.userV2?.id
        val creator = popup()?.isCreator() == true
        val menu = PopupMenu(anchor.context, anchor)
        // Each item's id is its title's string resource, so the listener below switches on the
        // same ids; the order values keep the items in a fixed order whichever of them are added.
        menu.menu.add(0, R.string.menu_reply, 0, R.string.menu_reply)
        menu.menu.add(0, R.string.comment_copy, 1, R.string.comment_copy)
        if (own || creator) {
            menu.menu.add(0, R.string.menu_delete, 2, R.string.menu_delete)
        }
        // Only top-level comments can be pinned; the item's id follows its title, so the listener
        // tells pin from unpin.
        if (creator && comment.parentId.isNullOrEmpty()) {
            val pinned = popup()?.isPinned(comment.id) == true
            val title = if (pinned) R.string.menu_unpin else R.string.menu_pin
            menu.menu.add(0, title, 3, title)
        }
        if (!own) {
            menu.menu.add(0, R.string.menu_report, 4, R.string.menu_report)
        }
        menu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.string.menu_reply -> popup()?.reply(detail)
                R.string.comment_copy -> commentPresenter.copyComment(detail)
                R.string.menu_delete -> commentPresenter.deleteComment(fragment.activity, detail, adapterPosition, false)
                R.string.menu_pin -> popup()?.pin(detail, true)
                R.string.menu_unpin -> popup()?.pin(detail, false)
                // The report dialog gets the comment as a parcelable under comment_detail_info and
                // is shown in the fragment's child fragment manager.
                R.string.menu_report -> CommentReportDialogFragment().apply {
                    arguments = Bundle().apply { putParcelable("comment_detail_info", detail) }
                }.show(fragment.childFragmentManager)
            }
            // Every tap counts as handled.
            true
        }
        menu.show()
    }
}
