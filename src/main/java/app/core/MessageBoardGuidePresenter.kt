/*
 * Decides whether the message board guide may appear, and hands display to a view element built on
 * first use. Callers should call setUserInfo before showGuideIfNeeded; while userInfo is null, the
 * published-message check passes.
 */
package app.core

import android.view.View
import com.alvatix.account.entity.UserInfo
import com.trello.rxlifecycle.components.RxFragment

class MessageBoardGuidePresenter(
  private val fragment: RxFragment?,
  private var mAnchorView: View,
  private val mLocalConfig: ConfigStore,
  private val mUserManager: UserManager
) : MessageBoardGuide {

  /**
   * Created only when shouldShowGuide reaches its final isConsumed check, because && stops at the
   * first failing condition.
   */
  private val mGuideElement: MessageBoardGuideViewElement by lazy {
    MessageBoardGuideViewElement(fragment, mAnchorView, mLocalConfig)
  }

  private var userInfo: UserInfo? = null

  private val isDebugChannelEnabled: Boolean
    get() = mLocalConfig.getBoolean2(KEY_DEBUG_CHANNEL_ENABLED, false)

  override fun showGuideIfNeeded() {
    if (shouldShowGuide()) {
      if (mGuideElement.shouldShow()) {
        mGuideElement.show()
      }
    }
  }

  override fun shouldShowGuide(): Boolean {
    // All four must hold: the user has not published a message, this is not a recent install,
    // isCurrentUser is false, and the guide is not yet consumed.
    return (userInfo?.hasPublishedMessage != true && !isRecentInstall()
      && !isCurrentUser(mUserManager, userInfo?.id) && !mGuideElement.isConsumed())
  }

  override fun setUserInfo(userInfo: UserInfo) {
    this.userInfo = userInfo
  }

  // A device without a recorded first launch, or first launched less than two days ago, counts as a recent install.
  private fun isRecentInstall(): Boolean {
    if (isDebugChannelEnabled) {
      return false
    }
    val firstLaunchTime = mLocalConfig.getLong2(KEY_DEVICE_FIRST_LAUNCH_TIME, 0)
    val days = DateTimeUtils.diffDays(System.currentTimeMillis(), firstLaunchTime)
    // If diffDays yields 1, then 2 > 1 counts the device as recent; at 2 or more days it does not.
    return firstLaunchTime <= 0 || 2 > days
  }

  companion object {
    private const val KEY_DEBUG_CHANNEL_ENABLED = "KEY_DEBUG_CHANNEL_ENABLED"
    private const val KEY_DEVICE_FIRST_LAUNCH_TIME = "KEY_DEVICE_FIRST_LAUNCH_TIME"
  }
}
