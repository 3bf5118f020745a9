package app.core

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * How a card list is laid out: its item decoration, layout manager and adapter, its span count,
 * and whether it loads more and refreshes on pull.
 */
interface LayoutConfig {
    fun applyDecoration(recyclerView: RecyclerView)

    fun createLayoutManager(context: Context): RecyclerView.LayoutManager

    fun createAdapter(context: Context, listener: CardClickListener): AdapterFactory.AdapterBuilder

    fun getSpanCount(): Int

    fun isLoadMoreEnabled(): Boolean

    fun isPullToRefreshEnabled(): Boolean
}
