package app.core

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/** How a feed's card list is decorated, laid out and adapted, and the view type it stands for. */
interface FeedConfig {
    fun decorate(recyclerView: RecyclerView)

    fun createLayoutManager(context: Context): RecyclerView.LayoutManager

    fun createAdapter(context: Context, listener: CardClickListener): AdapterFactory.AdapterBuilder

    fun getViewType(): Int
}
