package com.qualevik.premium.feature.search.ui.fragment

import app.core.ActionHandler
import app.core.ConfigStore
import app.core.RecommendDataSource
import app.core.TopicApiService
import com.alvatix.premium.fragment.BaseFragment
import javax.inject.Inject

/**
 * The hot queries and the search history under the search bar.
 */
class HotSearchFragment : BaseFragment() {

    interface Injector {
        fun injectHotSearchFragment(fragment: HotSearchFragment)
    }

    @Inject
    lateinit var actionHandler: ActionHandler

    @Inject
    lateinit var recommendDataSource: RecommendDataSource

    @Inject
    lateinit var topicApiService: TopicApiService

    @Inject
    lateinit var configStore: ConfigStore
}
