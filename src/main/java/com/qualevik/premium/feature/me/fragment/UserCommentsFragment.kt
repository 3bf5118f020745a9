/*
 * Shows a paged list of the comments made by one user. Dependencies are injected in onCreate
 * before the user id is read from the arguments. Each page comes from mDataSource, starting at the
 * offset taken from nextOffset. Cards are rendered through CommentCardAdapter and
 * MomentCommentViewHolder. The empty state and the reaction to CommentListEvent both depend on
 * whether userId belongs to the signed-in user.
 */
package com.qualevik.premium.feature.me.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import app.core.AdapterBuilderFactory
import app.core.AdapterFactory
import app.core.AppNavigator
import app.core.CardAdapter
import app.core.CardViewHolderFactory2
import app.core.CommentCardAdapter
import app.core.CommentCardConverter
import app.core.CommentListEvent
import app.core.ServiceLocator
import app.core.UserCommentsDataSource
import app.core.UserManager
import app.core.isCurrentUser
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Optional
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment
import com.qualevik.premium.feature.homepage.ui.fragment.HomeFragment
import com.qualevik.premium.feature.me.viewholder.MomentCommentViewHolder
import com.alvatix.util.ProductionEnv
import com.vstatus.premium.R
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable

class UserCommentsFragment : NetworkMixedListFragment() {

  /**
   * The object that ServiceLocator returns for this fragment's context must implement this
   * interface, otherwise the cast in onCreate throws.
   */
  interface Injector {
    fun inject(fragment: UserCommentsFragment)
  }

  @Inject
  lateinit var mDataSource: UserCommentsDataSource
  @Inject
  lateinit var mUserManager: UserManager

  private var userId: String? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    (ServiceLocator.getService(context) as Injector).inject(this)
    arguments?.let {
      userId = it.getString("user_id")
    }
    if (userId == null) {
      ProductionEnv.throwExceptForDebugging(IllegalArgumentException("user id should not be null"))
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    ButterKnife.bind(this, view)
  }

  /**
   * Requests 10 comments per page, from the offset the previous page gave (none: the first).
   */
  override fun loadPage(refresh: Boolean, pageId: Int): Observable<ListPageResponse>
      = mDataSource.loadComments(userId, nextOffset?.toIntOrNull() ?: 0, 10)

  override fun createAdapter(): CardAdapter = CommentCardAdapter(this)

  /**
   * Maps COMMENT_CARD_ID to card_moment_comment and MomentCommentViewHolder. This fragment acts as
   * the action listener and is also passed to the view holder factory.
   */
  override fun createDataFactory(context: Context?): AdapterFactory.AdapterBuilder =
      AdapterBuilderFactory.Builder()
          .setViewHolderFactory(CardViewHolderFactory2(context, this))
          .setActionListener(this)
          .register(CommentCardConverter.COMMENT_CARD_ID, R.layout.card_moment_comment, MomentCommentViewHolder::class.java)
          .build()

  override fun isTopShadowEnabled(): Boolean = false

  /**
   * The owner sees no_moment_tips_view when the list is empty, and any other viewer sees the guest
   * variant.
   */
  override fun getNoDataLayoutRes(): Int =
      if (isCurrentUser(mUserManager, userId)) R.layout.no_moment_tips_view else R.layout.no_moment_tips_guest_view

  @OnClick(R.id.tv_explore)
  @Optional
  fun onClickExplore(view: View) {
    AppNavigator.openHomeTab(view.context, HomeFragment.Child.STATUS)
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onMessageEvent(event: CommentListEvent) {
    // Events are ignored unless the listed comments belong to the signed-in user.
    if (!isCurrentUser(mUserManager, userId)) return
    when (event.listState) {
      // Only listState 1 triggers a refresh, and every other value is ignored.
      1 -> {
        refresh(true)
      }
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object

}
