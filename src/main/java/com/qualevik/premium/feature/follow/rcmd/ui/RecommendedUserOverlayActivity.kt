/*
 * Shows a full-screen overlay with a swipeable stack of recommended users, where a right drag
 * shows a follow tip and a left drag shows a dislike tip. Pages of users come from
 * RemoteRecommendedFollowUserFetcher: onCreate loads the first page, and each card that appears
 * near the end of the stack asks for the next one. A loading placeholder, and finally an end
 * marker, sit after the real users and cannot be swiped. Follow and dislike card intents only mark
 * the user as handled in the fetcher. An entry animation blocks swiping until it ends, and any
 * drag fades out the entry tip once.
 */
package com.qualevik.premium.feature.follow.rcmd.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.SimpleItemAnimator

import app.core.ActivityComponent
import app.core.RecommendedFollowUserAdapter
import app.core.AnimatorUtils
import app.core.CardClickListener
import app.CardStackListener
import app.core.CardViewHolderFactory
import app.core.ConfigStore
import app.core.ServiceLocator
import app.core.UserManager

import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.ui.widget.cardstackview.CardStackLayoutManager
import com.qualevik.premium.core.ui.widget.cardstackview.CardStackView
import com.qualevik.premium.core.ui.widget.cardstackview.Direction
import com.qualevik.premium.core.ui.widget.cardstackview.StackFrom
import com.qualevik.premium.core.ui.widget.cardstackview.SwipeableMethod
import com.qualevik.premium.core.ui.widget.cardstackview.internal.CardStackState
import com.qualevik.premium.feature.follow.rcmd.data.RemoteRecommendedFollowUserFetcher
import com.qualevik.premium.feature.follow.rcmd.entity.RecommendedFollowPage
import com.qualevik.premium.feature.follow.rcmd.entity.RecommendedFollowUserLocal
import com.alvatix.account.entity.UserInfo
import com.alvatix.premium.activity.NoSwipeBackBaseActivity
import com.alvatix.premium.log.ReportPropertyBuilder
import com.alvatix.util.ProductionEnv
import com.vstatus.premium.R

import javax.inject.Inject

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class RecommendedUserOverlayActivity : NoSwipeBackBaseActivity(), CardClickListener {

  @Inject
  lateinit var mMixedListDelegate: CardViewHolderFactory
  @Inject
  lateinit var mLocalConfig: ConfigStore
  @Inject
  lateinit var mUserManager: UserManager

  /**
   * Memoizes findViewById by id; a null result is stored but looked up again on the next call.
   */
  private val viewCache = HashMap<Int, View?>()
  private var subscription: Subscription? = null
  /**
   * Offset for the next fetch, taken from the last page; a page reporting 0 after data exists
   * marks the end of the list.
   */
  private var nextOffset: Int = 0
  /**
   * Blocks overlapping fetches; cleared by both applyPage and onError.
   */
  private var loading: Boolean = false

  /**
   * Limits the login prompt to once per resume; onResume clears it.
   */
  private var loginTipShown: Boolean = false

  private val dataFetcher: RemoteRecommendedFollowUserFetcher by lazy {
    RemoteRecommendedFollowUserFetcher.getInstance(this)
  }

  private val adapter: RecommendedFollowUserAdapter by lazy {
    RecommendedFollowUserAdapter(this, this)
  }

  /**
   * Two cards are visible, only horizontal swipes are allowed, and a swipe counts past 30% of the
   * threshold distance.
   */
  private val manager: CardStackLayoutManager by lazy {
    CardStackLayoutManager(this, cardStackListener).apply {
      setStackFrom(StackFrom.Bottom)
      setVisibleCount(2)
      setTranslationInterval(10.0F)
      setScaleInterval(0.9F)
      setSwipeThreshold(0.3F)
      setMaxDegree(20.0F)
      setDirections(Direction.HORIZONTAL)
      setCanScrollHorizontal(true)
      setCanScrollVertical(false)
      setSwipeableMethod(SwipeableMethod.AutomaticAndManual)
      setOverlayInterpolator(LinearInterpolator())
      setSwipeListener(cardSwipeListener)
    }
  }

  private val cardStackListener = object : CardStackListener {
    override fun onCardDragging(direction: Direction?, ratio: Float) {
      // Ignores null and non-horizontal directions, so the tip only reflects left or right drags.
      if (direction !in Direction.HORIZONTAL) return
      updateActionTips(direction == Direction.Right, ratio)
      // Any real drag progress starts the one-shot fade of the entry tip.
      if (ratio > 0) {
        startTipsExitAnimation()
      }
    }

    override fun onCardSwiped(direction: Direction?) {
      startTipsExitAnimation()
    }

    override fun onCardAppeared(view: View?, position: Int) {
      val local = adapter.getItem(position)
      val user = local?.user
      if (user != null) {
        reportExposure(user)
      }
      // placeholder cards cannot be swiped
      if (local == RecommendedFollowUserLocal.endItem()
          || local == RecommendedFollowUserLocal.loadingItem()
          || local == null
      ) {
        setSwipeEnabled(false)
      } else {
        setSwipeEnabled(true)
      }
      // Prefetches when the card is one of the last two, e.g. with 7 items, position 5 triggers a
      // load; the true flag only reaches the fetcher.
      if (!loading && position >= adapter.itemCount - 2) {
        tryLoadMore(true)
      }
    }

  }

  private val cardSwipeListener = object : CardStackLayoutManager.SwipeListener {

    // Returns true only for a right drag by a logged-out user, after asking for login; left drags
    // and non-dragging states pass.
    override fun interceptManualSwipe(direction: Direction, position: Int, status: CardStackState.Status): Boolean {
      if (direction == Direction.Left) return false
      if (status != CardStackState.Status.Dragging) return false

      // following requires a logged-in user
      if (!mUserManager.isLoggedIn()) {
        showLoginTips()
        return true
      }
      return false
    }

    // Automatic swipes are never intercepted.
    override fun interceptAutomaticSwipe(direction: Direction, position: Int, status: CardStackState.Status): Boolean {
      return false
    }
  }

  private fun reportExposure(user: UserInfo) {
    // Placeholder cards carry the empty user, which must not be reported.
    if (user == UserInfo.empty()) return
    ReportPropertyBuilder.newInstance()
        .setEventName("Exposure").setAction("recommend_follow.popup")
        .setProperty("producer_id", user.id)
        .reportEvent()
  }

  private fun showLoginTips() {
    if (!loginTipShown) {
      mUserManager.login(this, null, "follow.reco", true,
          com.brarofen.base.R.string.login_tips_from_follow)
      loginTipShown = true
    }
  }

  /**
   * The stack fades in and rises 200px over 500ms while the entry tip fades in during 500–900ms;
   * with the 200ms set delay the sequence ends about 1.1s after start.
   */
  private val mEnterAnimation: AnimatorSet by lazy {
    val stackAlphaAnimator = ValueAnimator.ofFloat(0F, 1F)
        .setDuration(500)
        .apply {
          interpolator = DecelerateInterpolator()
          addUpdateListener {
            getViewById(R.id.stack_view)?.alpha = it.animatedValue as Float
          }
        }
    val stackTranslateAnimator = ValueAnimator.ofFloat(200F, 0F)
        .setDuration(500)
        .apply {
          interpolator = DecelerateInterpolator()
          addUpdateListener {
            getViewById(R.id.stack_view)?.translationY = it.animatedValue as Float
          }
        }
    val tipsAlphaAnimator = ValueAnimator.ofFloat(0F, 1F)
        .setDuration(400)
        .apply {
          interpolator = LinearInterpolator()
          startDelay = 500
          addUpdateListener {
            getViewById(R.id.tv_enter_tips)?.alpha = it.animatedValue as Float
          }
        }
    AnimatorSet().apply {
      startDelay = 200
      addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {}

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {
          getViewById(R.id.stack_view)?.alpha = 0F
          getViewById(R.id.tv_enter_tips)?.alpha = 0F
          // Swiping stays off for the whole entry animation; the second listener turns it back on
          // at the end.
          setSwipeEnabled(false)
        }

      })
      addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationEnd(animation: Animator) {
          setSwipeEnabled(true)
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationStart(animation: Animator) {}

      })
      playTogether(
          stackAlphaAnimator,
          stackTranslateAnimator,
          tipsAlphaAnimator,
      )
    }
  }

  /**
   * Fades the entry tip out over 200ms, then makes it INVISIBLE so startTipsExitAnimation never
   * runs it again.
   */
  private val mEnterTipsExitAnimation: ValueAnimator by lazy {
    ValueAnimator.ofFloat(1F, 0F)
        .setDuration(200)
        .apply {
          interpolator = LinearInterpolator()
          addUpdateListener {
            getViewById(R.id.tv_enter_tips)?.alpha = it.animatedValue as Float
          }
          addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
              getViewById(R.id.tv_enter_tips)?.visibility = View.INVISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {}

            override fun onAnimationStart(animation: Animator) {}

          })
        }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val component = ServiceLocator.getService<ActivityComponent>(this)
    // Injection has to come before the views and the swipe listener, which read mUserManager.
    component.inject(this)
    setContentView(R.layout.activity_recommended_user_overlay)
    initViews()
    mEnterAnimation.start()
    // Started after initViews so the adapter is attached before the first page arrives.
    tryLoadMore(false)
  }

  override fun onResume() {
    super.onResume()
    loginTipShown = false
  }

  private fun tryLoadMore(refresh: Boolean) {
    if (loading) return
    subscription?.let {
      if (it.isUnsubscribed) {
        it.unsubscribe()
      }
    }
    loading = true
    // Requests 5 users from the current offset; results are handled on the main thread.
    subscription = dataFetcher.fetch(safeOffset(), 5, refresh)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          // isFirstPageEmpty is evaluated when the result arrives, before applyPage overwrites
          // nextOffset.
          applyPage(isFirstPageEmpty(), it)
        }, this::onError)
    manageSubscription(subscription)
  }

  private fun safeOffset(): Int = if (nextOffset < 0) 0 else nextOffset

  /**
   * True only before any data exists: offset still 0 and nothing in the adapter.
   */
  private fun isFirstPageEmpty(): Boolean = nextOffset == 0 && adapter.itemCount == 0

  /**
   * Checked after nextOffset is updated, so it means the fetcher returned offset 0 although items
   * are already shown.
   */
  private fun hasLoadedItems(): Boolean = nextOffset == 0 && adapter.itemCount != 0

  /**
   * For a first page of 5 users with nextOffset 5, the adapter holds the 5 users plus the loading
   * item (6 entries); later pages are inserted from index 1 instead of being appended.
   */
  private fun applyPage(refresh: Boolean, page: RecommendedFollowPage) {
    loading = false
    nextOffset = page.nextOffset
    if (refresh) {
      adapter.setData(page.data)
      adapter.addItem(RecommendedFollowUserLocal.loadingItem())
    } else {
      adapter.insertData(1, page.data)
    }
    // no further page: replace the loading placeholder with the end marker
    if (hasLoadedItems()) {
      adapter.removeItem(RecommendedFollowUserLocal.loadingItem())
      adapter.addItem(RecommendedFollowUserLocal.endItem())
    }
  }

  private fun onError(throwable: Throwable) {
    // Resetting the flag lets the next card appearance retry the load.
    loading = false
    ProductionEnv.throwExceptForDebugging(throwable)
  }

  /**
   * Follow and dislike intents are consumed even without a user extra; all other actions go to the
   * mixed-list delegate.
   */
  override fun handleCardIntent(context: Context, card: Card?, intent: Intent): Boolean = when (intent.action) {
    "ACTION_CARD_STACK_FOLLOW" -> {
      intent.getParcelableExtra<UserInfo>("key.user_info")?.let { followUser(it) }
      true
    }
    "ACTION_CARD_STACK_DISLIKE" -> {
      intent.getParcelableExtra<UserInfo>("key.user_info")?.let { dislikeUser(it) }
      true
    }
    else -> {
      mMixedListDelegate.handleCardIntent(context, card, intent)
    }
  }

  private fun initViews() {
    (getViewById(R.id.btn_close) as ImageView).setOnClickListener {
      recordShowTimeAndFinish()
    }
    setupStackView()
  }

  /**
   * Only horizontal scrolling is toggled, since it is the only direction the manager allows.
   */
  private fun setSwipeEnabled(enabled: Boolean) {
    manager.setCanScrollHorizontal(enabled)
  }

  private fun setupStackView() {
    getViewById(R.id.stack_view).let {
      (it as CardStackView).layoutManager = manager
      it.adapter = adapter
      // Turns off change animations so item updates do not cross-fade the cards.
      if (it.itemAnimator is SimpleItemAnimator) {
        (it.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
      }
    }
  }

  private fun followUser(user: UserInfo) {
    // Follow and dislike do the same thing here: the fetcher records the user id as handled.
    dataFetcher.markUserHandled(user.id)
  }

  private fun dislikeUser(user: UserInfo) {
    dataFetcher.markUserHandled(user.id)
  }

  private fun startTipsExitAnimation() {
    // Runs only while the tip is still visible and not already fading.
    if ((getViewById(R.id.tv_enter_tips) as TextView).visibility == View.VISIBLE && !mEnterTipsExitAnimation.isRunning) {
      mEnterTipsExitAnimation.start()
    }
  }

  /**
   * A right drag shows the follow text in the accent color, otherwise the disliked text in the
   * secondary color; the drag ratio becomes the tip's alpha.
   */
  private fun updateActionTips(followed: Boolean, alpha: Float) {
    val tipsRes = if (followed) com.brarofen.base.R.string.follow else com.brarofen.base.R.string.disliked
    val colorRes = if (followed) R.color.text_accent_color else R.color.text_secondary_color
    (getViewById(R.id.tv_action_tips) as TextView).setText(tipsRes)
    (getViewById(R.id.tv_action_tips) as TextView).setTextColor(resources.getColor(colorRes))
    getViewById(R.id.tv_action_tips)?.alpha = alpha
  }

  private fun cancelAnimations() {
    AnimatorUtils.cancel(mEnterAnimation)
    AnimatorUtils.cancel(mEnterTipsExitAnimation)
  }

  private fun recordShowTimeAndFinish() {
    // The close time is stored under this key before the activity finishes.
    mLocalConfig.putLong2("KEY_RECOMMENDED_FOLLOW_POPUP_LAST_SHOW_TIME", System.currentTimeMillis())
    finish()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Cancelling stops the update listeners from writing to views once the window is gone.
    cancelAnimations()
  }

  override fun isDefaultBehaviorEnabled(): Boolean = false
  /**
   * Back does nothing; the close button is the only way out.
   */
  override fun onBackPressed() {}

  fun getViewById(id: Int): View? {
    var value: View? = viewCache[id]
    if (value == null) {
      value = findViewById(id)
      viewCache[id] = value
    }
    return value
  }

  companion object {

    /**
     * Started for a result with the caller's request code.
     */
    fun launch(activity: Activity, requestCode: Int) {
      activity.startActivityForResult(Intent(activity, RecommendedUserOverlayActivity::class.java),
          requestCode)
    }
  }

}
