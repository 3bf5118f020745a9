/*
 * Shows another user's profile and can switch to a different user in place. In onCreate the user
 * id and creator flag come from the fragment arguments. When the activity-scoped CardInfoViewModel
 * reports a card for a different user, the arguments are rewritten and the user is rebound. Each
 * bind rebuilds the similar-user loader and the follow click listener. Follow and message events
 * then adjust the shown counts. The isReady and pendingRefresh fields decide whether
 * refreshIfReady refreshes at once or defers until the next card switch.
 */
package com.qualevik.premium.feature.me.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.core.AccountBinder
import app.core.CardAnnotations
import app.core.CardInfoViewModel
import app.core.FollowButtonController
import app.core.FollowReporter
import app.core.FollowStateData
import app.core.ImmersiveCardInfo
import app.core.IntentFactory
import app.core.MessageEvent
import app.core.RecommendLoader
import app.core.ViewIds
import com.miterix.view.CommonViewPager
import com.qualevik.premium.core.mixed_list.core.entity.VideoCardData
import com.qualevik.premium.feature.follow.FollowButton
import com.alvatix.account.entity.UserInfo
import com.alvatix.premium.log.ReportPropertyBuilder
import com.alvatix.util.ProductionEnv
import com.brarofen.base.utils.RxBus
import rx.Observable

class GuestPageFragment : AbsPersonalPageFragment(), CommonViewPager.SwipeGate {
  private var isCreator: Boolean? = null
  private var pendingRefresh = false
  private var userId: String? = null
  private var similarUserController: RecommendLoader? = null
  private var clickListener: View.OnClickListener? = null
  /**
   * refreshIfReady refreshes only while this is false. It becomes true in every onUserInfoUpdated
   * and false at the end of each card switch.
   */
  private var isReady = true
  private val viewPagerBounds = Rect()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    userId = arguments?.getString("user_id")
    isCreator = arguments?.getBoolean("is_creator", false)
    // The activity is finished only when the user is logged out and an argument is missing.
    // isCreator is null only when there are no arguments at all.
    if ((userId == null || isCreator == null) && !isLoggedIn) {
      val exception = IllegalArgumentException("These params must not be null! mUserId:$userId, mIsCreator:$isCreator")
      ProductionEnv.throwExceptForDebugging(exception)
      activity?.finish()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val viewModel: CardInfoViewModel = ViewModelProviders.of(requireActivity())[CardInfoViewModel::class.java]
    viewModel.cardInfo.observe(this, object : Observer<ImmersiveCardInfo> {
      override fun onChanged(immCardInfo: ImmersiveCardInfo) {
        val info = immCardInfo.userInfo
        // Skips cards without a user, and cards for the user already shown.
        if (info == null || userId == info.id) return

        // String value of card annotation 20028
        val cardUserId = immCardInfo.card?.let { CardAnnotations.getAnnotation(it, 20028)?.stringValue } ?: ""

        val videoData = immCardInfo.card?.data as? VideoCardData

        // The extras of this intent replace the fragment arguments. reloadArguments therefore
        // reads the new user's values.
        val newIntent = IntentFactory.createIntent(
            cardUserId,
            immCardInfo.card?.let { CardAnnotations.getIntentArgument(it) }
        )

        newIntent.putExtra("key.refer_content_id", videoData?.videoInfo?.videoId)
          // Clearing first keeps keys that belong to the previous user from surviving the switch.
          arguments?.let {
              it.clear()
              it.putAll(newIntent.extras)
          }
          reloadArguments(arguments)
          updateUser(info)
          onUserInfoUpdated(info, true)
          // This must come after onUserInfoUpdated, which sets isReady to true. Leaving it false
          // lets a deferred refresh run now.
          isReady = false;
          if (pendingRefresh) {
            refreshIfReady()
          }
      }
    })
  }

  private fun updateUser(info: UserInfo) {
    userId = info.id
    isCreator = info.isCreator
  }

  override fun fetchUserInfo(): Observable<UserInfo> {
    return userManager.fetchUser(userId)
  }

  override fun bindUserInfo(info: UserInfo, isProfilePageEvent: Boolean) {
    super.bindUserInfo(info, isProfilePageEvent)
    // The old loader is released so that only one stays bound after each rebind.
    similarUserController?.release()
    similarUserController = RecommendLoader(info.id, this,
        requireView().findViewById(ViewIds.Ids.vg_similar_user_container),
        requireView().findViewById(ViewIds.Ids.pb_recommend),
        requireView().findViewById(ViewIds.Ids.iv_recommend))
    clickListener = FollowButtonController(context!!)
        .setUserId(info.id)
        .setFollowed(info.isFollowed)
        .setPos("user.profile")
        .setNeedLogin(false)
        .setRedirectIntent(activity?.intent)
        .setAllowUnfollow(true)
        .setUserType(info.userType)
        .setReportMeta(null)
        .setExtraInfo(info.meta)
        .setCallerToken(hashCode().toString())
        .createClickListener()
    updateFollowState(info)
    // The Visit event is reported only for profile page binds, with the action chosen by the
    // current follow state.
    if (isProfilePageEvent) {
      ReportPropertyBuilder.newBuilder().setEventName("Visit").setAction(if (info.isFollowed) "homepage.followee" else "homepage.unfollowee").setProperty("producer_id", info.id).reportEvent()
    }
  }

  fun refreshIfReady() {
    if (!isReady) {
      pendingRefresh = false
      // Calls the parent directly, so the logged-in check in this class's refreshContent is
      // bypassed.
      super.refreshContent(contentExtraInfo, true)
    } else {
      pendingRefresh = true
    }
  }

  override fun refreshContent(extraInfo: String?, silent: Boolean) {
    // Refreshes happen only when logged out.
    if (!isLoggedIn) {
      super.refreshContent(extraInfo, silent)
    }
  }

  override fun isRefreshEnabled(): Boolean {
    return false
  }

  override fun onUserInfoUpdated(info: UserInfo, silent: Boolean) {
    super.onUserInfoUpdated(info, silent)
    isReady = true
  }

  override fun onFollowButtonClick(view: View) {
    super.onFollowButtonClick(view)
    clickListener?.onClick(view)
  }

  override fun onFollowEvent(info: UserInfo, event: RxBus.Event) {
    super.onFollowEvent(info, event)
    // Handles only events whose obj1 is the shown user's id, and only when the bind result
    // succeeded.
    if (event.obj1 !is String || event.obj1 != currentUserInfo?.id) {
      return
    }
    if (!AccountBinder.isBindResultSuccess(event)) {
      return
    }
    // A state of -1 lowers the count but never below zero, so 0 becomes -1 and is clamped to 0. A
    // state of 1 raises it and reloads similar users only when the event came from this page's
    // follow button.
    when (updateFollowState(info)) {
      -1 -> {
        info.followerCount = info.followerCount + -1L
        val newCount = if (info.followerCount >= 0L) info.followerCount else 0L
        info.followerCount = newCount
        updateFollowerCount(info.followerCount)
      }
      1 -> {
        info.followerCount = info.followerCount + 1L
        updateFollowerCount(info.followerCount)
        if ((event.obj2 as? FollowStateData)?.callerToken == hashCode().toString()) {
          similarUserController?.refresh()
        }
      }
    }
  }

  private fun updateFollowState(info: UserInfo): Int {
    val userState = FollowReporter.getFollowState(info.id, followController, info.isFollowed)
    // Both the button found in the view and followButton are set, so each one shows the same
    // state.
    view?.findViewById<FollowButton>(ViewIds.Ids.btn_follow)?.setFollowState(userState, info.isFollowing)
    followButton?.setFollowState(userState, info.isFollowing)
    return userState
  }

  override fun allowsSwipeLeft(event: MotionEvent): Boolean {
    if (viewPager == null) {
      return true
    }
    // Blocks the outer swipe while the touch is inside the pager and the pager is not on its last
    // page. For example, with count 3 and currentItem 1, 1 + 1 != 3, so the result is false.
    if (isTouchInsideViewPager(event) && viewPager!!.currentItem + 1 != viewPager!!.adapter?.count) {
      return false
    }
    return true
  }

  override fun allowsSwipeRight(event: MotionEvent): Boolean {
    if (viewPager == null) {
      return true
    }
    // Blocks the outer swipe while the touch is inside the pager and the pager is off its first
    // page, or has no pages or no adapter.
    if (isTouchInsideViewPager(event) && (viewPager!!.currentItem != 0 || (viewPager!!.adapter?.count ?: 0) <= 0)) {
      return false
    }
    return true
  }

  private fun isTouchInsideViewPager(event: MotionEvent): Boolean {
    if (viewPager == null) {
      return false
    }
    val pos = IntArray(2)
    viewPager!!.getLocationOnScreen(pos)
    // Sets left, top, right and bottom in screen coordinates, to match the rawX and rawY of the
    // event.
    viewPagerBounds[pos[0], pos[1], pos[0] + viewPager!!.width] = pos[1] + viewPager!!.height
    return viewPagerBounds.contains(event.rawX.toInt(), event.rawY.toInt())
  }

  override fun onMessageEvent(event: MessageEvent) {
    if (!event.isSilent) {
      // Action 1 counts as an insert and any other action as a removal; silent events change
      // nothing.
      updateMessageCount(event.action == 1)
    }
  }

  private fun updateMessageCount(isInsert: Boolean) {
    val pos = resolveChildPos(AbsPersonalPageFragment.Child.MESSAGE_BOARD)
    // Returns -1 when there is no message board child, and then nothing is updated.
    if (pos == -1) {
      return
    }
    val messageCount = adjustMessageCount(userInfo?.messageCount ?: 0L, isInsert)
    userInfo?.messageCount = messageCount
    updateChildCount(pos, messageCount)
  }

  private fun adjustMessageCount(messageCount: Long, isInsert: Boolean): Long {
    // The result is clamped at zero; a removal from 0 gives -1, which becomes 0.
    var newCount = messageCount + if (isInsert) 1 else -1
    newCount = if (newCount < 0) 0 else newCount
    return newCount
  }
}
