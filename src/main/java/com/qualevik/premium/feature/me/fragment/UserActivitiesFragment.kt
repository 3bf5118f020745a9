/*
 * Shows one user's activity as two tabs, comments and liked videos, inside the container
 * fl_container. onCreate reads the user id from the arguments. setupTabs then builds both child
 * lists with that id and a list URL, labels the tabs, and shows the comments list first. A tab
 * click flips the activated state of both labels and records currentTab. It then hides the other
 * list, adds the chosen one on its first visit or shows it again later, and refreshes it once the
 * transaction commits. Both child fields are assigned only in setupTabs, so refreshCurrentTab must
 * not run before onActivityCreated.
 */
package com.qualevik.premium.feature.me.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.core.MixedListUrls
import app.core.ViewIds
import butterknife.ButterKnife
import com.qualevik.premium.feature.like.ui.LikedVideosFragment
import com.alvatix.premium.fragment.BaseFragment
import com.alvatix.util.ProductionEnv
import com.vstatus.premium.R

class UserActivitiesFragment : BaseFragment() {

  private var userId: String? = null

  /**
   * Selected tab: 0 is comments and 1 is liked videos. It starts at 0 to match the comments list
   * that setupTabs puts in the container.
   */
  private var currentTab = 0
  private lateinit var mUserCommentFragment: UserCommentsFragment
  private lateinit var mLikeVideosFragment: LikedVideosFragment

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
      userId = it.getString("user_id")
    }
    // Without the argument, userId stays null and is still handed to both child lists.
    if (userId == null) {
      ProductionEnv.throwExceptForDebugging(IllegalArgumentException("user id should not be null"))
    }
  }

  override fun getLayoutResId(): Int = R.layout.fragment_user_activities

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    ButterKnife.bind(this, view)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    setupTabs()
  }

  /**
   * This runs from onActivityCreated, after onViewCreated, so requireView already returns the
   * inflated layout.
   */
  private fun setupTabs() {
    mUserCommentFragment = UserCommentsFragment().apply {
      arguments = Bundle().apply {
        putString("user_id", userId)
        putString("url", "/list/user/comments")
      }
    }
    mLikeVideosFragment = LikedVideosFragment().apply {
      arguments = Bundle().apply {
        putString("user_id", userId)
        // A null id is turned into an empty string before it is passed to the URL builder.
        putString("url", MixedListUrls.getLikeVideosUrl(userId ?: ""))
      }
    }
    // The quantity 2 picks the plural form of each tab label.
    requireView().findViewById<TextView>(ViewIds.Ids.tv_comments).text =
        resources.getQuantityText(com.brarofen.base.R.plurals.comments, 2)
    requireView().findViewById<TextView>(ViewIds.Ids.tv_likes).text =
        resources.getQuantityText(com.brarofen.base.R.plurals.liked, 2)
    requireView().findViewById<TextView>(ViewIds.Ids.tv_comments).isActivated = true
    requireView().findViewById<TextView>(ViewIds.Ids.tv_comments).setOnClickListener { onCommentsTabClicked() }
    requireView().findViewById<TextView>(ViewIds.Ids.tv_likes).setOnClickListener { onLikesTabClicked() }
    // Only the comments list enters the container here. The likes list is added on its first
    // selection in onLikesTabClicked.
    childFragmentManager.beginTransaction()
        .replace(R.id.fl_container, mUserCommentFragment)
        .commit()
  }

  /**
   * Any currentTab value other than 0 or 1 refreshes nothing.
   */
  fun refreshCurrentTab() {
    if (currentTab == 0) {
      mUserCommentFragment.refresh()
    } else if (currentTab == 1) {
      mLikeVideosFragment.refresh()
    }
  }

  private fun onCommentsTabClicked() {
    // Clicking the tab that is already active does nothing, so no transaction runs and no extra
    // refresh happens.
    if (currentTab == 0) {
      return
    }
    requireView().findViewById<TextView>(ViewIds.Ids.tv_comments).isActivated = true
    requireView().findViewById<TextView>(ViewIds.Ids.tv_likes).isActivated = false
    currentTab = 0
    // The comments list is added when it is not attached. Otherwise only visibility changes, which
    // keeps its existing state.
    if (!mUserCommentFragment.isAdded) {
      childFragmentManager.beginTransaction().hide(mLikeVideosFragment).add(R.id.fl_container, mUserCommentFragment)
              .runOnCommit {
                mUserCommentFragment.refresh()
              }.commit()
    } else {
      childFragmentManager.beginTransaction().hide(mLikeVideosFragment).show(mUserCommentFragment)
              .runOnCommit {
                mUserCommentFragment.refresh()
              }.commit()
    }
  }

  private fun onLikesTabClicked() {
    if (currentTab == 1) {
      return
    }
    requireView().findViewById<TextView>(ViewIds.Ids.tv_comments).isActivated = false
    requireView().findViewById<TextView>(ViewIds.Ids.tv_likes).isActivated = true
    currentTab = 1
    // The first switch to likes attaches the list with add. Later switches show the same instance
    // again.
    if (!mLikeVideosFragment.isAdded) {
      childFragmentManager.beginTransaction().hide(mUserCommentFragment).add(R.id.fl_container, mLikeVideosFragment)
              .runOnCommit {
                mLikeVideosFragment.refresh()
              }.commit()
    } else {
      childFragmentManager.beginTransaction().hide(mUserCommentFragment).show(mLikeVideosFragment)
              .runOnCommit {
                mLikeVideosFragment.refresh()
              }.commit()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object
}
