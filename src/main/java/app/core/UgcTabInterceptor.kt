/*
 * Appends a tab named "UGC", pointing at the backdoor UGC list, to the end of the tabs. This
 * happens only when the response already has tabs and the local KEY_SHOW_UGC_TAB flag is set.
 */
package app.core

import android.content.Context
import com.qualevik.premium.core.mixed_list.core.entity.Tab
import com.qualevik.premium.core.mixed_list.core.entity.TabResponse
import javax.inject.Inject

class UgcTabInterceptor(context: Context) : TabResponseProcessor {

  @Inject
  lateinit var mLocalConfig: ConfigStore

  init {
    val userComponent = ServiceLocator.getUserScopeInjector(context) as UgcTabInjector
    userComponent.inject(this)
  }

  override fun process(response: TabResponse): TabResponse {
    val tabs = response.tab
    // The tab check comes first, so the flag is not read for empty responses.
    val needShowUgcTab = !tabs.isNullOrEmpty() && mLocalConfig.getBoolean2("KEY_SHOW_UGC_TAB")

    if (!needShowUgcTab) {
      return response
    } else {
      // Copies the list so that the incoming response's tabs are left unmodified.
      val newTabs = ArrayList<Tab>(tabs)
      val ugcTab = Tab.Builder().action(ApiUrls.BASE_URL + "/list/backdoor/ugc").name("UGC").build()
      newTabs.add(ugcTab)
      return response.newBuilder().tab(newTabs).build()
    }
  }

  interface UgcTabInjector {
    fun inject(interceptor: UgcTabInterceptor)
  }


}
