/*
 * Shows music category cards from MusicDataSource in a horizontally scrolling staggered grid with
 * two rows, paging through NetworkMixedListFragment's load cycle. onCreate must inject the data
 * source before loadPage can use it. On the first page only, the fragment resizes its own root
 * view. It collapses the view to zero height when no cards arrive or loading fails, and shrinks it
 * to a 48dp single-row strip when exactly one card arrives. Becoming visible fires an exposure
 * trigger after a short delay, and GridSpacingDecoration pads the grid's outer edges.
 */
package com.qualevik.premium.feature.ugc.ui.fragment.music

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.core.AdapterBuilderFactory
import app.core.AdapterFactory
import app.core.CardViewHolderFactory2
import app.core.DimensionUtil
import app.core.LoadFailCardHolder
import app.core.MusicCategoryViewHolder
import app.core.MusicDataSource
import app.core.ProgressCardHolder
import app.core.RxUtils
import app.core.ServiceLocator
import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl
import com.qualevik.premium.core.mixed_list.core.data.log.exposure.ExposureStaggeredLayoutManager
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment
import com.qualevik.premium.feature.ugc.entity.BgmCategory
import com.trello.rxlifecycle.android.FragmentEvent
import com.vstatus.premium.R
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class MusicCategoryFragment : NetworkMixedListFragment() {
    interface Injector {
        fun inject(fragment: MusicCategoryFragment)
    }

    companion object {
        fun newInstance(url: String): MusicCategoryFragment {
            return MusicCategoryFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                    putBoolean("refresh", false)
                }
            }
        }
    }

    @Inject
    lateinit var mMusicDataSource: MusicDataSource

    var categoryListener: CategoryListener? = null

    /** The category whose music the page lists; 0 for the list of categories itself. */
    var categoryId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs right after super.onCreate so the lateinit mMusicDataSource is set before
        // any page load; reading it earlier throws UninitializedPropertyAccessException.
        val fragmentInjector = ServiceLocator.getService<Injector>(context)
        fragmentInjector.inject(this@MusicCategoryFragment)
    }

    /**
     * Page 0 is passed as the first-page flag. A refresh maps to CacheControl.NORMAL and any other
     * load to NO_CACHE. The !! throws a NullPointerException if the data source returns null.
     */
    override fun loadPage(refresh: Boolean, page: Int): Observable<ListPageResponse> {
        return mMusicDataSource.loadMusicPage(
            pageUrl,
            categoryId,
            getPreloadThreshold(),
            page == 0,
            if (refresh) CacheControl.NORMAL else CacheControl.NO_CACHE
        )!!
    }

    /**
     * When recyclerView is null, the elvis supplies Unit, so no decoration is added and the
     * override still returns Unit.
     */
    override fun addDividerDecoration() = recyclerView?.run {
        addItemDecoration(GridSpacingDecoration(requireContext()))
    } ?: Unit

    override fun onCardsLoaded(cards: MutableList<Card>?, page: Int) {
        super.onCardsLoaded(cards, page)
        // Sizing only runs when isFirstPage() reports true; otherwise the height is left
        // unchanged.
        if (!isFirstPage()) {
            return
        }
        val size = cards?.size ?: 0
        // 有数据则显示Category，根据数据的量动态调整列表高
        if (size != 0) {
            // With exactly one card, the view becomes 48dp tall and gets a single-row horizontal
            // layout manager. With two or more cards, the two-row manager from createLayoutManager
            // and the current height are kept.
            if (size == 1) {
                view?.layoutParams?.height = DimensionUtil.dpToPx(requireContext(), 48)
                recyclerView?.layoutManager = ExposureStaggeredLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
            }
        } else {
            // 没有数据则不显示
            this.view?.layoutParams?.height = 0
        }
    }

    override fun onLoadError(e: Throwable?) {
        super.onLoadError(e)
        // 加载错误不显示
        if (isFirstPage()) {
            // Only a first-page failure hides the view; errors on later pages leave the already
            // shown cards and height as they are.
            this.view?.layoutParams?.height = 0
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // All three conditions must hold. The 100ms timer is bound until DESTROY_VIEW, so it is
        // dropped if the view goes first, and exposureTrigger.trigger(1) then runs on the main
        // thread.
        if (isVisibleToUser && isResumed && isVisible) {
            val observable = Observable
                .timer(100, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
            RxUtils.subscribeNext(observable) { _: Long? -> exposureTrigger.trigger(1) }
        }
    }

    override fun createLayoutManager(context: Context?): RecyclerView.LayoutManager {
        // Two rows scrolled horizontally, so adapter positions fill columns two at a time;
        // GridSpacingDecoration's edge rules depend on this.
        return ExposureStaggeredLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
    }

    override fun createDataFactory(context: Context?): AdapterFactory.AdapterBuilder {
        return AdapterBuilderFactory.Builder()
            .setViewHolderFactory(CardViewHolderFactory2(context, this))
            .setActionListener(this)
            .register(1, R.layout.card_music_progress, ProgressCardHolder::class.java)
            .register(40065, R.layout.card_music_category_view, MusicCategoryViewHolder::class.java)
            .register(2, R.layout.card_music_load_fail, LoadFailCardHolder::class.java)
            .build()
    }

    fun checkVisiblePercentage() {
        // Does nothing when no adapter is attached.
        adapter?.refreshItems()
    }

    /**
     * This value is also passed into loadMusicPage on every page request.
     */
    override fun getPreloadThreshold(): Int {
        return 8
    }

    override fun getErrorTitle(): String? {
        return ""
    }

    override fun isTopShadowEnabled(): Boolean {
        return false
    }

    interface CategoryListener {
        fun onCategorySelected(category: BgmCategory)
    }

    private class GridSpacingDecoration(context: Context) : RecyclerView.ItemDecoration() {
        private val spacing = DimensionUtil.dpToPx(context, 4)

        /**
         * Every side first gets the 4dp spacing. Positions 0 and 1 form the first column, so they
         * get a doubled left inset. The last item gets a doubled right inset, and with an even
         * count the second-to-last also does, since it shares the last column. Example: itemCount
         * 6 gives positions 4 and 5 an 8dp right inset, while itemCount 5 gives it only to
         * position 4.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(spacing, spacing, spacing, spacing)
            val position = parent.getChildAdapterPosition(view)

            if (position == 0 || position == 1) {
                outRect.left = spacing * 2
            } else {
                // A missing adapter counts as zero items.
                val itemCount = parent.adapter?.itemCount ?: 0

                if (position == itemCount - 1) {
                    outRect.right = spacing * 2
                }
                if (itemCount % 2 == 0 && itemCount > 1) {
                    if (position == itemCount - 2) {
                        outRect.right = spacing * 2
                    }
                }
            }
        }
    }
}
