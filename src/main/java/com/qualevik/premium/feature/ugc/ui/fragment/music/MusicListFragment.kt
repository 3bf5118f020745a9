/*
 * Lists music in a three-column staggered grid built from cards of one registered type. Pages come
 * from MusicDataSource. With no category it pages the recommended music by page index. Once
 * onCategorySelected stores a category, the list reloads and pages that category's music from the
 * page url. The category picker is set up in onViewCreated only when there is no saved state.
 */
package com.qualevik.premium.feature.ugc.ui.fragment.music

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.core.AdapterBuilderFactory
import app.core.AdapterFactory
import app.core.CardViewHolderFactory2
import app.core.MusicCategoryPresenter
import app.core.MusicDataSource
import app.core.MusicViewHolder
import app.core.ServiceLocator
import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl
import com.qualevik.premium.core.mixed_list.core.data.log.exposure.ExposureStaggeredLayoutManager
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.feature.ugc.entity.BgmCategory
import rx.Observable
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment
import com.vstatus.premium.R
import javax.inject.Inject

/**
 * The list of music to pick for a video, by category: a category picked in the categories above
 * the list (MusicCategoryFragment, through MusicCategoryPresenter) becomes the list's; until then
 * it lists the recommended music.
 */
class MusicListFragment : NetworkMixedListFragment(), MusicCategoryFragment.CategoryListener {

    companion object {
        fun newInstance() = MusicListFragment().apply {
            arguments = Bundle().apply { putString("url", "/list/music") }
        }
    }

    /** The category whose music is listed. */
    var category: BgmCategory? = null
        private set

    override fun onCategorySelected(category: BgmCategory) {
        this.category = category
        // Requests the data again, now under the newly stored category.
        requestData()
    }

    /** The picked category's music; the recommended music until a category is picked. */
    override fun loadPage(ignoreLocalCache: Boolean, item: Int): Observable<ListPageResponse> {
        // Without a category, the first page (item 0) is page 0, and a later page is the number of
        // cards shown divided by the page size. For example, 24 cards at 12 per page asks for page
        // 2, with 12 items.
        val picked = category ?: return presenter.loadMusicPage(
            if (item == 0) 0 else (adapter?.cardCount ?: 0) / preloadThreshold, preloadThreshold)
        // With a category, the page url, the category id, the page size and whether this is the
        // first page all go to the presenter.
        return presenter.loadMusicPage(pageUrl, picked.id, preloadThreshold, item == 0,
            if (ignoreLocalCache) CacheControl.NORMAL else CacheControl.NO_CACHE)
    }

    @Inject
    lateinit var presenter: MusicDataSource

    override fun onCreate(savedInstanceState: Bundle?) {
        (ServiceLocator.getService<Any>(context) as Injector).inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutResId() = R.layout.fragment_music_list

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            MusicCategoryPresenter(this, view, this).setupFragment(0, view)
        }
    }

    /**
     * Also the page size passed on every loadPage call.
     */
    override fun getPreloadThreshold() = 12

    override fun getErrorLayoutRes() = R.layout.view_music_list_error

    override fun getNoDataLayoutRes() = R.layout.view_music_list_empty

    override fun getErrorTitle(): String? = ""

    override fun isTopShadowEnabled() = false

    override fun createLayoutManager(context: Context?): RecyclerView.LayoutManager =
        ExposureStaggeredLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)

    /**
     * Only cards of type 40066 are registered, bound to card_music_item by MusicViewHolder; the
     * fragment itself listens to their actions.
     */
    override fun createDataFactory(context: Context?): AdapterFactory.AdapterBuilder {
        return AdapterBuilderFactory.Builder()
            .setViewHolderFactory(CardViewHolderFactory2(context, this))
            .setActionListener(this)
            .register(40066, R.layout.card_music_item, MusicViewHolder::class.java)
            .build()
    }

    interface Injector {
        fun inject(fragment: MusicListFragment)
    }
}
