/*
 * View holder for the card that loads more replies to a comment. On binding, it takes the card's
 * action intent and the comment page info from the card's video extras, then reads the parent id,
 * offset, limit and top sub-comment id from the intent. A tap shows the loading view and fetches
 * the comment detail. The result is converted to cards and inserted at this holder's position.
 * When the result has no further offset the holder's own card is removed; otherwise the card shows
 * again with the new offset stored. The holder gets its data source through ServiceLocator when
 * its views are found.
 */
package com.qualevik.premium.feature.comment.ui.viewholder

import android.content.Context
import android.content.Intent
import android.view.View
import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.material.snackbar.Snackbar
import com.landatec.em.api.proto.CommentDetail
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.platform.fragment.MixedListFragment
import com.qualevik.premium.core.mixed_list.feature.comment.CommentPageInfo
import com.qualevik.premium.feature.comment.ui.fragment.CommentPopupFragment
import com.alvatix.util.ProductionEnv
import com.trello.rxlifecycle.android.FragmentEvent
import com.trello.rxlifecycle.components.RxFragment
import com.vstatus.premium.R
import javax.inject.Inject
import app.core.ActionNavigator
import app.core.BaseCardViewHolder
import app.core.CardClickListener
import app.core.CardVideoExtractor
import app.core.CommentCardConverter
import app.core.CommentDataSource
import app.core.IntentHelper2
import app.core.IntentUtils2
import app.core.ServiceLocator
import app.core.SnackbarHelper
import app.core.VideoCardViewHolder2
import rx.android.schedulers.AndroidSchedulers

/**
 * 点击加载更多回复卡片view holder
 */
class ExpandMoreRepliesViewHolder(fragment: RxFragment?, view: View?, clickAction: CardClickListener?)
  : VideoCardViewHolder2(fragment, view, clickAction) {
  @BindView(R.id.content) internal lateinit var mContentView: View
  @BindView(com.brarofen.base.R.id.list_loading_view) internal lateinit var mLoadingView: View
  @Inject internal lateinit var mDataSource: CommentDataSource
  private var mIntent: Intent? = null
  private var parentId: String? = null
  private var offset: String? = null
  /**
   * Used when the intent carries no "limit".
   */
  private var limit = CommentPopupFragment.DEFAULT_REPLY_LIMIT
  private var topSubCommentId: String? = null
  private lateinit var mCommentPageInfo: CommentPageInfo
  
  override fun findViews(viewType: Int, view: View?) {
    super.findViews(viewType, view)
    // Injection runs before the views are bound, so mDataSource is set before any tap.
    ServiceLocator.getService<Injector>(getContext()).inject(this)
    ButterKnife.bind(this, itemView)
  }
  
  override fun bindCard(card: Card?) {
    super.bindCard(card)
    readCard(card)
  }
  
  override fun bindPayloads(card: Card?, payloads: List<Any>?) {
    super.bindPayloads(card, payloads)
    readCard(card)
  }
  
  private fun readCard(card: Card?) {
    // Without a parsed intent the holder keeps its earlier state.
    val intent = IntentHelper2.parseIntent(card?.action) ?: return
    mIntent = intent
    card ?: return
    val video = CardVideoExtractor.extractCommonData(card) ?: return
    // Without comment page info, the view is not reset and the intent extras are not read. The
    // fields keep their earlier values.
    mCommentPageInfo = video.getExtras()?.getParcelable<CommentPageInfo>("comment_page_info")
                       ?: return
    showContentView()
    readIntentExtras(mIntent)
  }
  
  private fun readIntentExtras(intent: Intent?) {
    intent ?: return
    parentId = intent.getStringExtra("parent_id")
    offset = intent.getStringExtra("offset")
    limit = intent.getIntExtra("limit", CommentPopupFragment.DEFAULT_REPLY_LIMIT)
    topSubCommentId = intent.getStringExtra("top_sub_comment_id")
  }
  
  /**
   * Returns true once the request has started, and false when there is no intent or no parent id.
   */
  override fun handleCardIntent(context: Context?, holder: BaseCardViewHolder?, card: Card?, intent: Intent?): Boolean {
    intent ?: return false
    // Loading shows before the parent id check, so the failure path must show the content again.
    showLoadingView()
    if (parentId == null) {
      showContentView()
      SnackbarHelper.makeSnackbar(itemView, com.brarofen.base.R.string.fetch_replies_failed_tips, Snackbar.LENGTH_SHORT).show()
      ProductionEnv.throwExceptForDebugging(IllegalArgumentException("commentId should not be null"))
      return false
    }
    mDataSource.getCommentDetail(parentId!!, offset, limit, topSubCommentId)
        .compose<CommentDetail>(
            fragment!!.bindUntilEvent<CommentDetail>(FragmentEvent.DESTROY_VIEW))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ it ->
          navigateToOffset(it.offset?.toString())
          val cards = CommentCardConverter.toCards(it, mCommentPageInfo)
          val fragment = this.fragment as? MixedListFragment
          // A popup list (not a MixedListFragment) holds its cards in this holder's adapter.
          val adapter = fragment?.adapter ?: this.adapter
          if (adapter != null) {
            // The new replies go in at this holder's position, and the adapter's current hasMore
            // is passed on unchanged.
            adapter.insertCards(adapterPosition, cards, adapter.hasMore())
            // No offset in the result means no replies are left, so this card is taken out of the
            // list.
            if (it.offset == null) {
              adapter.removeCard(adapterPosition)
            } else {
              showContentView()
            }
          }
        }, {
          // On failure the card shows again, so the user can tap to retry.
          showContentView()
          SnackbarHelper.makeSnackbar(itemView, com.brarofen.base.R.string.fetch_replies_failed_tips, Snackbar.LENGTH_SHORT).show()
        })
    return true
  }
  
  /**
   * Passes the updated intent, as an action, to ActionNavigator.
   */
  private fun navigateToOffset(offset: String?) {
    this.offset = offset
    mIntent?.putExtra("offset", offset)
    ActionNavigator.from(this).action(mIntent?.let { IntentUtils2.toAction(it) }).start()
  }
  
  private fun showLoadingView() {
    mContentView.visibility = View.GONE
    mLoadingView.visibility = View.VISIBLE
  }
  
  private fun showContentView() {
    mContentView.visibility = View.VISIBLE
    mLoadingView.visibility = View.GONE
  }
  
  interface Injector {
    fun inject(holder: ExpandMoreRepliesViewHolder)
  }
}
