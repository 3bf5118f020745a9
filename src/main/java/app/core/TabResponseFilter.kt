/*
 * Adapts HomeTabManager to TabResponseProcessor and hands each response to its tab filter, which
 * is built from the injected remote config.
 */
package app.core

import android.content.Context
import com.qualevik.premium.core.mixed_list.core.entity.TabResponse
import javax.inject.Inject

class TabResponseFilter(context: Context): TabResponseProcessor {
    @Inject
    lateinit var mRemoteConfig: RemoteConfigReader

    private val responseFilter: HomeTabManager

    init {
        val injector = ServiceLocator.getUserScopeInjector(context) as TabResponseFilterInjector
        injector.inject(this)
        // Must come after inject, because mRemoteConfig is lateinit and unset before that call.
        responseFilter = HomeTabManager(mRemoteConfig)
    }

    override fun process(response: TabResponse): TabResponse {
        return responseFilter.filterTabs(response)
    }

    interface TabResponseFilterInjector {
        fun inject(tabResponseFilter: TabResponseFilter)
    }

}
