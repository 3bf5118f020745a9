/*
 * Drives a sidebar follow button for a video card. It reads the creator id from the card's
 * annotations and hides the button for the current user or a missing id. Otherwise it wires a
 * follow click listener, shows the current follow state, and listens on RxBus for events about
 * that creator, either refreshing the state or replaying a click. updateFollowState maps the
 * computed state to visibility, a follow animation, a snackbar and a FollowEvent. Call bind before
 * any update, and call release when the view goes away.
 */
package app.core

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.VideoCardData
import com.alvatix.util.ProductionEnv
import com.brarofen.base.R
import com.brarofen.base.utils.RxBus
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import rx.Subscription
import rx.functions.Action1

class SidebarFollowPresenter(
  private val context: Context,
  private val listener: CardClickListener,
) {

  interface FollowComponent {

    fun inject(request: SidebarFollowPresenter)
  }

  companion object {
    private val TAG = SidebarFollowPresenter::class.java.simpleName

    fun getTag(): String {
      return TAG
    }
  }

  private var followButton: LottieAnimationView? = null
  private var card: Card? = null
  /**
   * Holds the last state from FollowReporter; the animation end callback also reads it.
   */
  private var followState: Int = -1

  private var subscription: Subscription? = null
  private var creatorId: String? = null

  @Inject
  lateinit var mUserManager: UserManager

  @Inject
  lateinit var mFollowController: AccountBinder

  @Inject
  lateinit var mEventReporter: EventReporter2

  init {
    // The context's service must implement FollowComponent, otherwise the cast throws; injection
    // fills the lateinit fields before any bind.
    val component = ServiceLocator.getService(context) as FollowComponent
    component.inject(this)
  }

  fun readCreatorId(): String? {
    val annotation = card?.let { CardAnnotations.getAnnotation(it, 20028) }
    return annotation?.stringValue
  }

  private fun isFollowable(): Boolean {
    val annotation = card?.let { CardAnnotations.getAnnotation(it, 70021) }
    val followState = annotation?.intValue
    // A missing annotation or an int of 0 gives false; any other value, such as 1, gives true.
    return followState != null && followState != 0
  }

  private fun bindClickAction() {
    val videoInfo = (card?.data as? VideoCardData)?.videoInfo
    followButton?.setOnClickListener(
      FollowButtonController(context)
        .setUserId(creatorId)
        .setSourceTag(videoInfo?.videoId)
        .setFollowed(isFollowable())
        .setPos("video.detail")
        .setNeedLogin(true)
        .setRedirectIntent(null)
        .setAllowUnfollow(true)
        .setUserType(card?.let { CardAnnotations.getAnnotation(it, 70010)?.stringValue } ?: "unknown")
        .setReportMeta(videoInfo?.meta)
        .setExtraInfo(videoInfo?.creator?.meta)
        .setFromSideBar(true)
        .createClickListener()
    )
  }

  fun bind(followButton: LottieAnimationView, card: Card?) {
    this.followButton = followButton
    this.card = card

    creatorId = readCreatorId()
    // Returning here leaves no click listener or subscription in place for this card.
    if (isCurrentUser(mUserManager, creatorId) || TextUtils.isEmpty(creatorId)) {
      this.followButton?.visibility = View.INVISIBLE
      return
    }
    bindClickAction()
    updateFollowState(isFollowable(), false)
    subscribeToFollowEvents()
  }

  private fun subscribeToFollowEvents() {
    // Drops the previous card's subscription, so events for an earlier creator stop arriving.
    subscription?.unsubscribe()
    subscription = RxBus.getInstance()
      .filter(1011, 1033)
      .filter { it -> it.obj1 != null && it.obj1 == creatorId }
      .compose(RxBus.OBSERVE_ON_MAIN_THREAD)
      .subscribe(object : Action1<RxBus.Event> {
        override fun call(event: RxBus.Event) {
          when(event.what) {
            // Bus events pass true so that a snackbar can appear, unlike the silent update made
            // from bind.
            1011 -> updateFollowState(isFollowable(), true)
            1033 -> followButton?.performClick()
          }
        }
      }, DebugErrorAction())
  }

  fun release() {
    subscription?.unsubscribe()
    followButton = null
  }

  private fun applyVisibility(followButton: LottieAnimationView, shouldBeInvisible: Boolean) {
    if (shouldBeInvisible) {
      // A running animation is not cut short.
      if (!followButton.isAnimating) {
        followButton.visibility = View.INVISIBLE
        ProductionEnv.debugLog(TAG, "$this invisible")
      }
    } else {
      // Resets a partly played animation, so the button shows its start frame and accepts taps
      // again.
      followButton.cancelAnimation()
      followButton.isClickable = true
      followButton.progress = 0f
      followButton.visibility = View.VISIBLE
      ProductionEnv.debugLog(TAG, "$this visible")
    }
  }

  private fun updateFollowState(
    followed: Boolean,
    showSuccessToast: Boolean
  ) {
    // Does nothing once release has cleared the button.
    val followButton = followButton ?: return
    followState = FollowReporter.getFollowState(
      creatorId,
      mFollowController,
      followed
    )

    ProductionEnv.debugLog(TAG, "$this CreatorId:$creatorId followState:$followState")
    // -1 shows the button, 1 hides it once followed, 2 plays the animation and settles when it ends
    when (followState) {
      -1 -> {
        applyVisibility(followButton, shouldBeInvisible = false)
      }
      2 -> {
        // Clicks stay disabled during the animation; applyVisibility re-enables them only on the
        // visible path.
        followButton.cancelAnimation()
        followButton.isClickable = false
        followButton.playAnimation()
        AnimationUtil.runOnEnd(followButton) {
          ProductionEnv.debugLog(TAG, "$this doOnEnd followState:$followState")
          // followState is read when the animation ends, so a later update can change whether the
          // button hides.
          applyVisibility(followButton, shouldBeInvisible = followState == 1)
        }
      }
      1 -> {
        applyVisibility(followButton, shouldBeInvisible = true)
        if (showSuccessToast) {
          this.followButton?.let {
            SnackbarHelper.makeSnackbar(
              it,
              R.string.follow_success,
              -1
            ).show()
          }
        }
        // Posted on every state-1 update, whether or not the snackbar is shown.
        EventBus.getDefault().post(FollowEvent("follow"))
      }
    }
  }

  private class DebugErrorAction : Action1<Throwable?> {
    override fun call(e: Throwable?) {
      reportError(e)
    }

    companion object {
      private fun reportError(e: Throwable?) {
        // Wraps any stream error in an IllegalStateException for the debug helper.
        ProductionEnv.throwExceptForDebugging(IllegalStateException(e))
      }
    }
  }
}
