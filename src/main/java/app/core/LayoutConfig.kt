package app.core

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * How a card list is laid out: its item decoration, layout manager and adapter, its span count,
 * whether it loads more and refreshes on pull, and whether its header stays and spans the row. A
 * feed layout (FeedConfig) that is also a LayoutConfig decorates and counts its spans as the feed
 * does.
 */
interface LayoutConfig {
    fun applyDecoration(recyclerView: RecyclerView) {
        (this as? FeedConfig)?.decorate(recyclerView)
    }

    fun createLayoutManager(context: Context): RecyclerView.LayoutManager

    fun createAdapter(context: Context, listener: CardClickListener): AdapterFactory.AdapterBuilder

    fun getSpanCount(): Int = (this as? FeedConfig)?.getViewType() ?: 1

    fun isLoadMoreEnabled(): Boolean = true

    fun isPullToRefreshEnabled(): Boolean = true

    fun isHeaderFixed(): Boolean = false

    fun isFullSpan(): Boolean = false
}
