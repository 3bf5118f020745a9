/*
 * Shows one comment on a user's message board as a list row. When a card is bound, it takes the
 * comment detail and the board detail from the card, records the board owner id, and shows either
 * the author tag or the super-fan tag, never both. Taps open the writer's profile, the reply input
 * bar, the reply thread or a "more" popup. The popup's entries follow the can* checks, which
 * subclasses may override. Views and injected services are set up in findViews, and the handlers
 * rely on bindCard having stored the comment detail first.
 */
package com.qualevik.premium.feature.me.viewholder

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.BaseDialog
import app.core.CardClickListener
import app.core.CardVideoExtractor
import app.core.CommentDataSource2
import app.core.CommentDeleteEvent
import app.core.ConfigStore
import app.core.EmojiManager
import org.greenrobot.eventbus.EventBus
import app.core.IntentFactory
import app.core.MessageReporter
import app.core.PopupMenuFactory
import app.core.PrimaryTopicStyle
import app.core.ReplyNameStyle
import app.core.ResultCodeListener
import app.core.ServiceLocator
import app.core.ToastHelper
import app.core.UserManager
import app.core.VideoCardViewHolder2
import app.core.TextStyle
import app.core.isCurrentUser
import app.core.isFragmentValid
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Optional
import com.landatec.em.api.proto.PostCommentParam
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.feature.messageboard.InputBarInfo
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardCommentDetailInfo
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardDetailInfo
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardPostInfo
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardReportInfo
import com.qualevik.premium.core.mixed_list.feature.messageboard.PostFromPosition
import com.qualevik.premium.core.ui.widget.QMUIPopup
import com.qualevik.premium.core.ui.widget.at.HyperContentTextView
import com.qualevik.premium.core.ui.widget.emoji.EmojiCompatTextView
import com.qualevik.premium.feature.me.dialog.MessageBoardChatFragment
import com.qualevik.premium.feature.me.dialog.MessageBoardReplyFragment
import com.qualevik.premium.feature.me.dialog.MessageBoardReportDialogFragment
import com.qualevik.premium.feature.me.dialog.SuperFansExplanationDialogFragment
import com.qualevik.premium.feature.me.fragment.MessageBoardInputBarFragment
import com.qualevik.premium.feature.span.MentionUserSpan
import com.qualevik.premium.feature.span.ReplyUserSpan
import com.alvatix.util.ProductionEnv
import com.trello.rxlifecycle.components.RxFragment
import com.vstatus.premium.R
import com.brarofen.base.utils.SystemUtil
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers

open class MessageBoardCommentViewHolder constructor(fragment: RxFragment?, view: View?, listener: CardClickListener?)
  : VideoCardViewHolder2(fragment, view, listener) {

  /**
   * Set in initCommentInfo from the bound card; every click handler and reporter below reads it.
   */
  protected lateinit var mCommentDetailInfo: MessageBoardCommentDetailInfo
  /**
   * Board detail from the same card; when it is null, a tap on the row does nothing.
   */
  private var detailInfo: MessageBoardDetailInfo? = null
  /**
   * Board owner id, or "" when the comment carries none; compared with the current user for
   * isOwner and with the comment's writer for isSelfComment.
   */
  private lateinit var mOwnerId: String
  /**
   * Popup that is open now, kept so that a new tap or a menu choice can dismiss it first.
   */
  private var popupMenu: QMUIPopup? = null

  @BindView(R.id.widget_author_tag)
  internal lateinit var mAuthorTag: View
  @BindView(R.id.text)
  internal lateinit var mContentTv: HyperContentTextView
  @BindView(R.id.translation)
  internal lateinit var mTranslationTv: EmojiCompatTextView

  @BindView(R.id.widget_superfan_tag)
  internal lateinit var mSuperFanTag: View

  @Inject
  internal lateinit var mUserManager: UserManager

  @Inject
  internal lateinit var mLocalConfig: ConfigStore

  @Inject
  internal lateinit var mDataSource: CommentDataSource2

  /**
   * Delete is offered to the comment's writer and to the board owner; a visitor looking at someone
   * else's comment on another person's board gets no delete entry.
   */
  protected open fun canDelete(): Boolean {
    return isCommentAuthor || isOwner
  }

  /**
   * Exact complement of the base canDelete: report shows only when the viewer is neither owner nor
   * writer.
   */
  protected open fun canReport(): Boolean {
    return !isOwner && !isCommentAuthor
  }

  protected open fun canReply(): Boolean {
    return true
  }

  /**
   * Pin and unpin entries stay hidden in this holder; subclasses may turn them on.
   */
  protected open fun canPin(): Boolean {
    return false
  }

  protected open fun canUnpin(): Boolean {
    return false
  }

  override fun findViews(viewType: Int, view: View?) {
    super.findViews(viewType, view)
    // Fills the @BindView fields before anything uses them; the injector call that follows fills
    // the @Inject fields, so findViews must run before bindCard.
    ButterKnife.bind(this, itemView)
    (ServiceLocator.getService<MessageBoardCommentViewHolder.HolderInjector>(context)).inject(this)
    // Both text views share one emoji map, so emoji in the content and in the translation render
    // the same way.
    mContentTv.setEmojiMap(EmojiManager.instance.emojiMap)
    mTranslationTv.setEmojiMap(EmojiManager.instance.emojiMap)
  }

  override fun decorateIntent(intent: Intent): Intent {
    // Adds the holder's current adapter position to intents built by the base class, so the
    // receiving screen can refer back to this row.
    intent.putExtra("adapter_position", adapterPosition)
    return intent
  }

  override fun bindCard(card: Card?) {
    super.bindCard(card)
    // Must come before the tag updates, which read mCommentDetailInfo and mOwnerId.
    initCommentInfo()
    // With no comment detail, both tags are hidden and binding stops, so a recycled row keeps no
    // stale tag.
    if (CardVideoExtractor.extractCommentDetailInfo(card) == null) {
      mAuthorTag.setVisibility(View.GONE)
      mSuperFanTag.setVisibility(View.GONE)
      return
    }
    // Order matters: updateSuperFanTag reads the visibility that updateAuthorTag has just set.
    updateAuthorTag()
    updateSuperFanTag()
  }

  override fun onExposed() {
    // Only the first call reports; later calls return while isExposed stays true.
    if (isExposed) {
      return
    }
    isExposed = true
    // Missing ids and profile fields fall back to "", false and 0L, so the report always gets
    // values.
    MessageReporter.reportMessageCommentExposure(
        isCurrentUser(mUserManager, mOwnerId),
        mUserManager.userProfile?.isNewUser ?: false,
        mOwnerId,
        mCommentDetailInfo.postComment.postId?.toString() ?: "",
        mCommentDetailInfo.postComment.id?.toString() ?: "",
        mUserManager.userProfile?.registerTime ?: 0L)
  }

  private fun initCommentInfo() {
    // The run block stores the extracted detail; the branch after ?: runs only when extraction
    // returns null.
    CardVideoExtractor.extractCommentDetailInfo(card)?.run {
      mCommentDetailInfo = this
    } ?: run {
      // On null it hands an exception to ProductionEnv.throwExceptForDebugging and returns,
      // leaving detailInfo and mOwnerId unchanged.
      ProductionEnv.throwExceptForDebugging(IllegalArgumentException("mMessagesCommentDetailInfo should not be null!"))
      return
    }

    detailInfo = CardVideoExtractor.extractDetailInfo(card)
    // A missing owner id becomes "", which isSelfComment treats as no match.
    mOwnerId = mCommentDetailInfo.postComment.ownerId ?: ""

    // An empty owner id is passed on the same way, but binding still goes on.
    if (mOwnerId.isEmpty()) {
      ProductionEnv.throwExceptForDebugging(IllegalArgumentException("Owner id = null:" + mCommentDetailInfo.postComment))
    }
  }

  private fun updateAuthorTag() {
    // Visible only for comments the board owner wrote on their own board.
    mAuthorTag.setVisibility(if (isSelfComment) View.VISIBLE else View.GONE)
  }

  private fun updateSuperFanTag() {
    // A null flag counts as not a super fan.
    val superFan = mCommentDetailInfo.postComment.commentUserIsSpFans ?: false
    // Shown only when the author tag is hidden; an owner's comment flagged as super fan shows the
    // author tag alone.
    mSuperFanTag.setVisibility(
        if (superFan && mAuthorTag.getVisibility() != View.VISIBLE) View.VISIBLE else View.GONE)
  }

  // True when the comment was written by the owner of the message board
  protected open val isSelfComment: Boolean
    get() = !mCommentDetailInfo.postComment.userId.isNullOrBlank()
        && !mOwnerId.isBlank() && mCommentDetailInfo.postComment.userId == mOwnerId


  @Optional
  @OnClick(R.id.ll_user_info, R.id.iv_avatar)
  fun onClickUser(view: View) {
    // No profile opens when the comment has no user id.
    mCommentDetailInfo.postComment.userId?.let {
      getActionListener().handleCardIntent(context, card,
          IntentFactory.createUserProfileIntent(it, "messages"))
    }
  }

  @Optional
  @OnClick(R.id.action_reply)
  fun onClickReply(view: View) {
    showReplyInput(view.context)
  }

  @Optional
  @OnClick(R.id.iv_action_more)
  fun onClickMore(view: View) {
    // Shows the popup first, then reports the tap together with the comment's pin state.
    showPopupMenu(view)
    MessageReporter.reportMessageCommentMore(
        isCurrentUser(mUserManager, mOwnerId),
        mOwnerId,
        mCommentDetailInfo.postComment.postId?.toString() ?: "",
        mCommentDetailInfo.postComment.id?.toString() ?: "",
        mCommentDetailInfo.isPinned
    )
  }

  @Optional
  @OnClick(R.id.widget_superfan_tag)
  fun onClickSuperFan(view: View) {
    val dialog = SuperFansExplanationDialogFragment()
    // Shown through the host fragment's child fragment manager, as are the other dialogs here.
    dialog.show(fragment.childFragmentManager)
  }

  override fun onClick(v: View) {
    // A tap on the row opens the reply thread focused on this comment, but only when board detail
    // was found.
    detailInfo?.let {
      MessageBoardReplyFragment.Companion.launch(fragment.childFragmentManager, it, mCommentDetailInfo.postComment.id?.toString())
    }
  }

  private fun dismissPopup() {
    if (popupMenu != null) {
      popupMenu?.dismiss()
      // Clearing the reference tells later calls that no popup is open.
      popupMenu = null
    }
  }

  private fun showPopupMenu(view: View) {
    dismissPopup()

    // Nothing is shown for an invalid activity context; popupMenu is already null from the dismiss
    // above.
    if (!SystemUtil.isActivityValid(view.context)) {
      return
    }

    popupMenu = createPopupMenu(view)
    popupMenu!!.show(view)
  }

  private fun createPopupMenu(view: View): QMUIPopup {
    // Clicks on the report, reply and delete wrappers go to onMenuItemClick.
    val popup = PopupMenuFactory.create(view.context)
        .setMenuLayout(R.layout.popup_message_board_detail_menu)
        .setItemClickListener(View.OnClickListener { this.onMenuItemClick(it) },
            intArrayOf(R.id.vg_wrapper_report, R.id.vg_wrapper_reply, R.id.vg_wrapper_delete))
        .build(view.context)
    // Entry visibility is decided when the popup is built, and a new popup is built on each tap,
    // so it follows the current user and card.
    inflatePopupView(popup.contentView)

    return popup
  }

  private fun inflatePopupView(popupView: View): View {

    // Each group follows one can* check, so a subclass changes the menu by overriding that check.
    popupView.findViewById<View>(R.id.group_pin).visibility = if (canPin()) View.VISIBLE else View.GONE
    popupView.findViewById<View>(R.id.group_unpin).visibility = if (canUnpin()) View.VISIBLE else View.GONE
    popupView.findViewById<View>(R.id.group_reply).visibility = if (canReply()) View.VISIBLE else View.GONE
    popupView.findViewById<View>(R.id.group_delete).visibility = if (canDelete()) View.VISIBLE else View.GONE
    popupView.findViewById<View>(R.id.group_report).visibility = if (canReport()) View.VISIBLE else View.GONE

    return popupView
  }

  private val isOwner: Boolean
    get() = isCurrentUser(mUserManager, mOwnerId)

  private val isCommentAuthor: Boolean
    get() = isCurrentUser(mUserManager, mCommentDetailInfo.postComment.userId)

  private fun onMenuItemClick(view: View) {
    // Unknown ids do nothing, but the popup is still dismissed below.
    when (view.id) {
      R.id.vg_wrapper_report -> showReportDialog()
      R.id.vg_wrapper_reply -> showReplyInput(view.context)
      R.id.vg_wrapper_delete -> showDeleteConfirm(view.context)
      else -> {
      }
    }
    dismissPopup()
  }

  private fun showReportDialog() {
    val fragment = MessageBoardReportDialogFragment()
    val bundle = Bundle()
    // The report info carries the owner, the post id ("" if missing), the comment id and the
    // comment content.
    bundle.putParcelable("key.message_report_info", MessageBoardReportInfo(
        true,
        mOwnerId,
        mCommentDetailInfo.postComment.postId?.toString() ?: "",
        mCommentDetailInfo.postComment.id?.toString(),
        mCommentDetailInfo.postComment.content
    ))
    fragment.arguments = bundle
    fragment.show(this.fragment.childFragmentManager)
  }

  private fun showDeleteConfirm(context: Context) {
    // No dialog is shown while the host fragment is not valid.
    if (!this.fragment.isFragmentValid) {
      return
    }

    // A comment without an id gets neither the dialog nor the delete report.
    if (mCommentDetailInfo.postComment.id != null) {
      val commentId = mCommentDetailInfo.postComment.id.toString()
      val position = adapterPosition
      val cardId = card.cardId
      val ownerId = mOwnerId
      val fromPosition = postFromPosition
      // The delete request starts only on the positive button, and its result is handled on the
      // main thread.
      BaseDialog.DialogBuilder(context)
          .setMessage(R.string.message_comment_delete_confirm_tips)
          .setPositiveButton(R.string.yes, DialogInterface.OnClickListener { dialog, which -> mDataSource.deleteComment(commentId).observeOn(
              AndroidSchedulers.mainThread()).subscribe({
            // Success and failure both post a CommentDeleteEvent, with the flag telling them
            // apart. The position and card are read when the dialog opens, not when the result arrives.
            EventBus.getDefault().post(CommentDeleteEvent(position, true, fromPosition, cardId, ownerId))
            ToastHelper.showShortToast(context, R.string.comment_delete_succeed_tips)
          }, {
            EventBus.getDefault().post(CommentDeleteEvent(position, false, fromPosition, cardId, ownerId))
            ToastHelper.showShortToast(context, R.string.comment_delete_failed_tips)
          }) })
          .setNegativeButton(R.string.no, null)
          .show()

      // Reported as soon as the dialog opens, before the user answers.
      MessageReporter.reportMessageDeleteMore(
          isCurrentUser(mUserManager, mOwnerId),
          mOwnerId,
          mCommentDetailInfo.postComment.postId?.toString() ?: "",
          mCommentDetailInfo.postComment.id?.toString() ?: ""
      )
    }
  }

  /**
   * Origin carried by delete events and by the input bar info; subclasses shown on other pages can
   * override it.
   */
  protected open val postFromPosition: PostFromPosition
    get() = PostFromPosition.MESSAGE_BOARD_PAGE

  /** Opens the conversation of this comment's thread at this comment. */
  protected fun openChatPage(context: Context) {
    // Passes the whole comment detail and this comment's id to the chat fragment.
    MessageBoardChatFragment.show(fragment.childFragmentManager, mCommentDetailInfo, mCommentDetailInfo.postComment.id?.toString())
  }

  protected fun showReplyInput(context: Context) {
    // The reply targets the same post, with commentId as its parent, which is 0 when the comment
    // has no id.
    val param = PostCommentParam.Builder()
        .postId(mCommentDetailInfo.postComment.postId)
        .parentId(commentId)
        .build()

    // A reply mention is built only when the comment has a writer id; otherwise replyInfo stays
    // null.
    val replyInfo = if (mCommentDetailInfo.postComment.userId != null) {
      ReplyUserSpan.ReplyInfo(
          MentionUserSpan.MentionUser(mCommentDetailInfo.postComment.userId!!, mCommentDetailInfo.postComment.commentUserNickName ?: ""),
          mCommentDetailInfo.postComment.id!!.toString(),
          commentId.toString(),
          adapterPosition,
          null,
          "message_2_level",
          false)
    } else {
      null
    }

    val info = MessageBoardPostInfo(null, mOwnerId, param, null, replyInfo, InputBarInfo(), mCommentDetailInfo.isPinned, postFromPosition)
    // A host that implements ResultCodeListener is told this row's position before the input bar
    // opens.
    if (this.fragment is ResultCodeListener) {
      (this.fragment as ResultCodeListener).onResultCode(adapterPosition)
    }
    MessageBoardInputBarFragment.Companion.launch(fragment.childFragmentManager, info)
  }

  // Parent id used when replying to this comment
  protected open val commentId: Long
    get() = mCommentDetailInfo.postComment.id ?: 0L

  override fun createMentionDecorator(): TextStyle {
    // Mentions get the reply-name style and topics the primary topic style.
    return ReplyNameStyle(context)
  }

  override fun createTopicDecorator(): TextStyle {
    return PrimaryTopicStyle(context)
  }

  interface HolderInjector {
    fun inject(holder: MessageBoardCommentViewHolder)
  }
}
