/*
 * Adds a "my city" tab to a tab response when the remote switch enables it. Injection runs in
 * init, and both lazy values are read only on the first process call, after the injected readers
 * are set. The tab list is copied, so the incoming response's list is left unchanged and a new
 * response is built.
 */
package app.core

import android.content.Context
import android.content.Intent
import com.qualevik.premium.core.mixed_list.core.entity.Tab
import com.qualevik.premium.core.mixed_list.core.entity.TabResponse
import com.brarofen.base.R
import javax.inject.Inject

class SameCityTabInterceptor(private val mContext: Context) : TabResponseProcessor {
  @Inject
  lateinit var mRemoteConfig: RemoteConfigReader
  @Inject
  lateinit var mRemoteSwitch: FlagStore

  private val mTabMode by lazy { HomeTabManager(mRemoteConfig).getTabMode() }
  private val isSameCityEnabled by lazy { mRemoteSwitch.getBoolean("KEY_IS_SAME_CITY_ENABLED") }

  init {
    (ServiceLocator.getService(mContext.applicationContext) as TabInterceptorInjector).inject(this)
  }

  override fun process(response: TabResponse): TabResponse {
    if (!isSameCityEnabled) return response

    val oldTabList = response.tab
    // A null or empty tab list is returned as it is, with no tab added.
    if (oldTabList.isNullOrEmpty()) return response

    val newTabList = ArrayList(oldTabList)
    var insertIndex = 0

    // In mode 0 the tab goes right after the first home-feed tab, or at the end if none matches.
    // Every other mode appends it.
    when (mTabMode) {
      0 -> {
        // insert after the matched home feed tab, otherwise at the end
        insertIndex = newTabList.indexOfFirst {
          val uri = IntentHelper2.parseIntent(it.action)?.data?.toString()
          HomeFeedTabMatcher.isHomeFeedTab(uri, mRemoteConfig)
        }.let { if (it >= 0) it + 1 else newTabList.size }
      }
      else -> insertIndex = newTabList.size
    }

    newTabList.add(
        insertIndex,
        Tab(mContext.getString(R.string.my_city), buildSameCityTabAction(), false)
    )
    return response.newBuilder()
        .tab(newTabList)
        .build()
  }

  /**
   * Create an URL action
   */
  private fun buildSameCityTabAction(): String {
    val intent = Intent().apply {
      data = SameCityUri.buildSameCityUri()
    }
    // The tab's action is an intent holding the same-city URI, turned into an action string.
    return IntentUtils2.toAction(intent)
  }

  interface TabInterceptorInjector {
    fun inject(interceptor: SameCityTabInterceptor)
  }
}
