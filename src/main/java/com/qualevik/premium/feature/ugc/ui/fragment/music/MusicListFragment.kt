package com.qualevik.premium.feature.ugc.ui.fragment.music

import android.os.Bundle
import app.core.MusicDataSource
import app.core.ServiceLocator
import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.feature.ugc.entity.BgmCategory
import rx.Observable
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment
import javax.inject.Inject

/**
 * The list of music to pick for a video, by category: a category picked in the categories above
 * the list (MusicCategoryFragment) becomes the list's.
 */
class MusicListFragment : NetworkMixedListFragment(), MusicCategoryFragment.CategoryListener {

    /** The category whose music is listed. */
    var category: BgmCategory? = null
        private set

    override fun onCategorySelected(category: BgmCategory) {
        this.category = category
        requestData()
    }

    /** The picked category's music; the list of the page's url until a category is picked. */
    override fun loadPage(ignoreLocalCache: Boolean, item: Int): Observable<ListPageResponse> {
        val picked = category ?: return super.loadPage(ignoreLocalCache, item)
        return presenter.loadMusicPage(pageUrl, picked.id, preloadThreshold, item == 0,
            if (ignoreLocalCache) CacheControl.NORMAL else CacheControl.NO_CACHE)
    }

    @Inject
    lateinit var presenter: MusicDataSource

    override fun onCreate(savedInstanceState: Bundle?) {
        (ServiceLocator.getService<Any>(context) as Injector).inject(this)
        super.onCreate(savedInstanceState)
    }

    interface Injector {
        fun inject(fragment: MusicListFragment)
    }
}
