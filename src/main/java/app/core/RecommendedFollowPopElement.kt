/*
 * Opens a recommended-users overlay activity when recommendations exist and the remote follow
 * config allows showing now. Besides the lifecycle, it listens for EVENT_AFTER_LOGIN_FROM_ME and
 * uses a strategy that combines lifecycle and condition matches. The overlay is started with
 * request code 100. Results forwarded to handleActivityResult with that code dismiss the trigger.
 */
package app.core

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.tordevio.premium.core.popupcoordinator.ConditionMatchStrategy
import com.qualevik.premium.feature.follow.rcmd.ui.RecommendedUserOverlayActivity
import com.qualevik.premium.feature.homepage.config.RecommendedFollowConfig
import javax.inject.Inject

class RecommendedFollowPopElement(
  activity: AppCompatActivity,
  condition: PopupCondition
) : BaseDialogTrigger(activity, condition) {

  @Inject
  lateinit var mLocalConfig: ConfigStore

  @Inject
  lateinit var mRemoteConfig: RemoteConfigReader

  /**
   * Parsed once on first use, falling back to the default config when the remote object is
   * missing.
   */
  private val mConfig by lazy {
    mRemoteConfig.getObject(
      "KEY_RECOMMENDED_FOLLOW_CONFIG",
      RecommendedFollowConfig::class.java
    ) ?: RecommendedFollowConfig.defaultConfig()
  }

  init {
    ServiceLocator.getService<Injector>(activity).inject(this)
  }

  override fun addLifecycleStates(states: MutableSet<Lifecycle.State>) {
    super.addLifecycleStates(states)
    states.add(Lifecycle.State.RESUMED)
  }

  override fun addTriggerEvents(events: MutableSet<String>) {
    events.add("EVENT_AFTER_LOGIN_FROM_ME")
  }

  override fun getMatchStrategy(): ConditionMatchStrategy {
    return ConditionMatchStrategy.LIFECYCLE_OR_CONDITION_OR_CONDITION
  }

  override fun showPopup(contextParent: ViewGroup?, popupAnchorView: View?): Boolean {
    val launcher = RecommendedUserOverlayActivity
    launcher.launch(activity, 100)
    return true
  }

  override fun checkDisplayConditions(): Boolean {
    return RecommendationHolder.get(activity).hasRecommendations()
  }

  override fun isEnabled(): Boolean {
    // 检查是否启用 + 时间间隔
    val lastShowTime = mLocalConfig.getLong2(
      "KEY_RECOMMENDED_FOLLOW_POPUP_LAST_SHOW_TIME",
      0L
    )
    // 0 is passed when no last show time is stored. The interval rule itself lives in isEnableNow.
    return mConfig.isEnableNow(lastShowTime)
  }

  /**
   *
   * @return true if the request code is recognized and handled
   */
  fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
    // This must equal the request code used in showPopup, or a returning overlay never dismisses
    // the trigger.
    if (requestCode == 100) {
      dismiss()
      return true
    }
    return false
  }

  interface Injector {
    fun inject(popElement: RecommendedFollowPopElement)
  }

  companion object
}
