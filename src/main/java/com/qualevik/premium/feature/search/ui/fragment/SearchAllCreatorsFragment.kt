package com.qualevik.premium.feature.search.ui.fragment

import android.content.Context
import app.core.RecommendDataSource
import app.core.ServiceLocator
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment
import javax.inject.Inject

/**
 * All the creators matching a search: the card list of its "/list/search_all_creators" link (the
 * link's "query"), paged from the server.
 */
class SearchAllCreatorsFragment : NetworkMixedListFragment() {

    interface Injector {
        fun injectSearchAllCreatorsFragment(fragment: SearchAllCreatorsFragment)
    }

    @Inject
    lateinit var recommendDataSource: RecommendDataSource

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (ServiceLocator.getService<Any>(context) as Injector).injectSearchAllCreatorsFragment(this)
    }
}
