/*
 * Drives a tab page from a ViewPager and a MagicIndicator title strip. onViewCreated finds both
 * views. load() marks the page loaded, shows the loading view and starts the subclass's loadData.
 * The subclass later calls initTabs to build the pager adapter and one title view per tab.
 * currentTab is shared by the pager listener, selectTab and updateTitles, and updateTitles marks
 * only that title selected. onDestroyView drops the views and resets loaded, so the next view
 * loads again.
 */
package com.qualevik.premium.core.mixed_list.core.platform.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.core.FragmentInfo
import app.core.TitleView
import com.alvatix.premium.fragment.BaseFragment
import com.alvatix.util.ProductionEnv
import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl
import com.qualevik.premium.core.ui.widget.ColorTransitionPagerTitleView
import com.vstatus.premium.R
import net.lucode.hackware.magicindicator.MagicIndicator
import rx.Subscription
import rx.functions.Action1

/**
 * A page of tabs: its layout (getLayoutId) holds a magic_indicator with the tab titles, a
 * view_pager with the tab pages and a page_loading_view. loadData fetches the tabs and hands them
 * to initTabs; it runs once the view is made, or, when auto loading is off, the first time the
 * page is shown. The page's "url" argument says what the tabs are about.
 */
abstract class MultiTabFragment : BaseFragment() {

    var url: String = ""
        private set

    var viewPager: ViewPager? = null
        private set

    /** The tab that is selected, or that the page opens on. */
    var currentTab: Int = 0
        private set

    private var tabs: List<FragmentInfo> = emptyList()
    private val titleViews = ArrayList<TitleView>()
    private var magicIndicator: MagicIndicator? = null
    private var loadSubscription: Subscription? = null
    /**
     * Set before loadData runs, so onPageVisible won't start a second load. onDestroyView clears
     * it.
     */
    private var loaded = false

    /** A failed load hides the loading view. */
    val onError = Action1<Throwable> {
        setLoading(false)
        ProductionEnv.logException("MultiTabFragment", it)
    }

    abstract fun getLayoutId(): Int

    abstract fun loadData(pos: String?, cacheControl: CacheControl?): Subscription

    open fun isImmersionEnabled(): Boolean = false

    open fun isAutoLoadEnabled(): Boolean = true

    /** Screens that draw under the status bar set it up here. */
    open fun initStatusBar() {}

    open fun interceptMagicIndicator(magicIndicator: MagicIndicator): MagicIndicator = magicIndicator

    open fun getTitleView(context: Context, index: Int): TitleView =
        ColorTransitionPagerTitleView(context).apply {
            text = tabs[index].title
            setPadding(24, 12, 24, 12)
            setOnClickListener { selectTab(index) }
        }

    override fun getLayoutResId(): Int = getLayoutId()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = arguments?.getString("url") ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById(R.id.view_pager)
        // A subclass may swap or wrap the indicator here. A layout without magic_indicator leaves
        // it null, and initTabs then skips the titles.
        magicIndicator = view.findViewById<MagicIndicator>(R.id.magic_indicator)?.let { interceptMagicIndicator(it) }
        if (isImmersionEnabled()) {
            initStatusBar()
        }
        if (isAutoLoadEnabled()) {
            load()
        }
    }

    override fun onPageVisible() {
        super.onPageVisible()
        // Covers pages with auto loading off: they load the first time they are shown while a view
        // exists. view is null before onViewCreated and after onDestroyView.
        if (!loaded && view != null) {
            load()
        }
    }

    private fun load() {
        loaded = true
        setLoading(true)
        // A reload drops the earlier request, so its late result can't reach initTabs after the
        // new one.
        loadSubscription?.unsubscribe()
        loadSubscription = loadData(arguments?.getString("pos"), CacheControl.NORMAL)
    }

    fun setLoading(loading: Boolean) {
        view?.findViewById<View>(R.id.page_loading_view)?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /** Shows tabs, with selected chosen. */
    fun initTabs(tabs: List<FragmentInfo>, selected: Int) {
        this.tabs = tabs
        // Clamps the wanted tab into range. For example, selected 5 with 3 tabs gives 2, and -1
        // gives 0. With no tabs the upper bound is lifted to 0, so coerceIn still gets a valid
        // range.
        currentTab = selected.coerceIn(0, (tabs.size - 1).coerceAtLeast(0))
        // Without a pager the tabs and currentTab are still kept, but nothing is shown.
        val pager = viewPager ?: return
        @Suppress("DEPRECATION")
        pager.adapter = object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                val info = tabs[position]
                // Each page is a fresh instance of the tab's fragment class, made through its
                // no-argument constructor and given the tab's arguments.
                return info.fragmentClass.newInstance().apply { arguments = info.args }
            }

            override fun getCount(): Int = tabs.size

            override fun getPageTitle(position: Int): CharSequence = tabs[position].title
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentTab = position
                updateTitles()
            }
        })
        magicIndicator?.let { indicator ->
            indicator.removeAllViews()
            titleViews.clear()
            // All titles go into one horizontal LinearLayout. It becomes the indicator's only
            // child after removeAllViews.
            val strip = LinearLayout(indicator.context)
            tabs.indices.forEach { index ->
                val titleView = getTitleView(indicator.context, index)
                titleViews.add(titleView)
                strip.addView(titleView.getView())
            }
            indicator.addView(strip)
        }
        // Set only after the adapter, so the clamped tab is a valid page. updateTitles then marks
        // the title directly instead of waiting for the page listener.
        pager.currentItem = currentTab
        updateTitles()
    }

    fun selectTab(index: Int) {
        // Indexes outside the current tabs are ignored.
        if (index in tabs.indices) {
            viewPager?.currentItem = index
        }
    }

    private fun updateTitles() {
        titleViews.forEachIndexed { index, titleView ->
            if (index == currentTab) titleView.onSelected() else titleView.onDeselected()
        }
    }

    override fun onDestroyView() {
        loadSubscription?.unsubscribe()
        viewPager = null
        magicIndicator = null
        titleViews.clear()
        loaded = false
        super.onDestroyView()
    }
}
