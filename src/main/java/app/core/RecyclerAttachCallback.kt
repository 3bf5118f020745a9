/*
 * Contract for hooking a RecyclerView into a ComponentHost, with an optional AppBarLayout and a
 * per-item callback for binding and auto-play checks. The default callback binds nothing and
 * allows auto-play at every position.
 */
package app.core

import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout

/**
 * Attach a [RecyclerView] to current component.
 */
interface RecyclerAttachCallback {
    interface ItemBindCallback {
        fun onBindHolder(holder: RecyclerView.ViewHolder) {}
        fun isAutoPlayable(adapterPosition: Int): Boolean
    }

    class NoOpItemBindCallback : ItemBindCallback {
        override fun isAutoPlayable(adapterPosition: Int): Boolean = true
    }

    fun attach(
        host: ComponentHost,
        view: RecyclerView,
        callback: ItemBindCallback = NoOpItemBindCallback(),
        appBarLayout: AppBarLayout? = null)

    fun findFocusPositionAndPlay(count: Int = 0)
}
