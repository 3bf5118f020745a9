/*
 * Decides, on each tab response, whether to open the timeline tab automatically. If so, it marks
 * that tab selected, tags every tab's action with a cold-boot position, and clears the page.
 * Injection from the user-scope injector runs in init, and the remote config is read on the first
 * check, falling back to its default. Each navigation stores the current time, which throttles
 * later ones.
 */
package app.core

import android.content.Context
import android.net.Uri
import com.qualevik.premium.core.mixed_list.core.entity.Tab
import com.qualevik.premium.core.mixed_list.core.entity.TabResponse
import com.qualevik.premium.feature.timeline.entity.TimelineConfig
import javax.inject.Inject

/**
 * 当满足条件：config.enable == true 且 followerCount >= config.triggerFollowedCount，
 * 距上次自动跳转已达 config.triggerIntervalInDay 天，且 Timeline 中有未消费的视频时，
 * 将 Timeline Tab 设为选中，并给所有 Tab 的 action 加上 pos=from_cold_boot。
 */
class TimelineTabInterceptor(context: Context) : TabResponseProcessor {

  companion object {
  }

  @Inject
  lateinit var mLocalConfig: ConfigStore

  @Inject
  lateinit var mRemoteConfig: RemoteConfigReader

  @Inject
  lateinit var mUserManager: UserManager

  /**
   * Lazy so that the read happens only after init has injected mRemoteConfig.
   */
  private val config: TimelineConfig by lazy {
    mRemoteConfig.getObjectOrDefault("KEY_TIMELINE_CONFIG", TimelineConfig::class.java, TimelineConfig.Companion.getDefault())
  }

  init {
    val userScopeInject = ServiceLocator.getUserScopeInjector(context) as TimelineTabInjector
    userScopeInject.inject(this)
  }

  private fun shouldNavigate(): Boolean {
    if (!config.enable) {
      return false
    }

    val requiredFollowerCount = config.triggerFollowedCount
    val userProfile = mUserManager.getUserInfo()
    // A missing profile counts as zero followers, so any positive threshold blocks navigation.
    val followerCount = userProfile?.followerCount ?: 0
    if (followerCount < requiredFollowerCount) {
      return false
    }

    // A value of -1 means navigation has never happened, which skips the interval check below.
    val lastAutoNavTs = mLocalConfig.getLong2("KEY_LAST_AUTO_NAVIGATE_TO_TIMELINE_TIME", -1L)
    val nowMillis = System.currentTimeMillis()

    // if last autoNav happended less than X days, we should not trigger autoNav
    if (lastAutoNavTs != -1L && DateTimeUtils.diffDays(nowMillis, lastAutoNavTs) < config.triggerIntervalInDay) {
      return false
    }

    val hasUnconsumedVideoInTimeline = mLocalConfig.getBoolean2("KEY_HAS_UNCONSUMED_VIDEO_IN_TIMELINE")
    if (!hasUnconsumedVideoInTimeline) {
      return false
    }

    return true
  }

  override fun process(response: TabResponse): TabResponse {
    val shouldNavigate = shouldNavigate()
    if (!shouldNavigate) {
      return response
    }

    // Saved before the tabs are rewritten, so the interval starts even when response.tab is null.
    mLocalConfig.putLong2("KEY_LAST_AUTO_NAVIGATE_TO_TIMELINE_TIME", System.currentTimeMillis())

    val newTabs = mutableListOf<Tab>()

    // selected is set by a substring match, so every tab whose action contains the timeline path
    // is selected and all others are deselected. A null tab list produces an empty one.
    response.tab?.forEach { tab ->
      val newTab = tab.newBuilder()
          .selected(tab.action.contains("/list/self/timeline"))
          .action(Uri.parse(tab.action)
              .buildUpon()
              .appendQueryParameter("pos", "from_cold_boot")
              .build()
              .toString())
          .build()
      newTabs.add(newTab)
    }

    // The response's page is the first tab's: the timeline's tab loads its own.
    val newResponse = response.newBuilder()
        .tab(newTabs)
        .page(null)
        .build()

    return newResponse
  }

  /**
   * init casts the user-scope injector to this type and fails with a ClassCastException if it does
   * not implement it.
   */
  interface TimelineTabInjector {

    fun inject(timelineTabInterceptor: TimelineTabInterceptor)

  }

}
