package com.qualevik.premium.feature.search.ui.fragment

import app.core.RecommendDataSource
import com.alvatix.premium.fragment.BaseFragment
import javax.inject.Inject

/**
 * All the creators matching a search.
 */
class SearchAllCreatorsFragment : BaseFragment() {

    interface Injector {
        fun injectSearchAllCreatorsFragment(fragment: SearchAllCreatorsFragment)
    }

    @Inject
    lateinit var recommendDataSource: RecommendDataSource
}
