package com.qualevik.premium.feature.timeline.ui

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.core.AdapterFactory
import app.core.LayoutStrategy
import app.core.TimelineLinearLayoutStrategy
import app.core.TimelineStaggeredLayoutStrategy
import app.core.TimelineVideoUpdateManager
import app.core.UriUtils
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment

/**
 * The videos of the creators the user follows, opened by PugcUriRouter for /list/self/timeline:
 * the list laid out by the timeline's linear strategy, or by its staggered one when the list's url
 * asks for it (layout=staggered). Showing the list marks its new videos read.
 */
class TimelineFragment : NetworkMixedListFragment() {

    private lateinit var strategy: LayoutStrategy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageUrl = UriUtils.toApiUrl(pageUrl)
        strategy = if (Uri.parse(pageUrl.orEmpty()).getQueryParameter("layout") == "staggered") {
            TimelineStaggeredLayoutStrategy()
        } else {
            TimelineLinearLayoutStrategy()
        }
    }

    override fun createLayoutManager(ctx: Context): RecyclerView.LayoutManager =
        strategy.createLayoutManager(ctx)

    override fun createDataFactory(context: Context): AdapterFactory.AdapterBuilder =
        strategy.createAdapter(context, this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        strategy.applyDecoration(recyclerView!!)
        refreshLayout?.setEnableRefresh(strategy.isPullToRefreshEnabled())
    }

    override fun onPageVisible() {
        super.onPageVisible()
        TimelineVideoUpdateManager.getInstance(requireContext()).markRead()
    }
}
