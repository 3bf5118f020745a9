package app.core

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * Tells listener how far the app bar has scrolled away (0 when fully expanded, the total scroll
 * range when collapsed) and the fraction of the range that is, and once each time it reaches the
 * expanded or the collapsed end. Nothing is told while neither the offset nor the range changes.
 */
fun AppBarLayout.addOffsetListener(listener: AppBarOffsetListener) {
    val adapter = object : AppBarLayout.OnOffsetChangedListener {
        private var state = 0 // 1 expanded, 2 collapsed, 0 in between
        private var last = -1L

        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            val offset = abs(verticalOffset)
            val range = appBarLayout.totalScrollRange
            // Each layout passes the offset again; only a change is told.
            if (last == (offset.toLong() shl 32 or range.toLong())) return
            last = offset.toLong() shl 32 or range.toLong()
            val fraction = if (range > 0) offset.toFloat() / range else 0f
            listener.onOffsetChanged(offset, fraction)
            val newState = when {
                offset == 0 -> 1
                range > 0 && offset >= range -> 2
                else -> 0
            }
            if (newState != state) {
                state = newState
                when (newState) {
                    1 -> listener.onExpanded()
                    2 -> listener.onCollapsed()
                }
            }
        }
    }
    listener.offsetListener?.let { removeOnOffsetChangedListener(it) }
    listener.offsetListener = adapter
    addOnOffsetChangedListener(adapter)
}

fun AppBarLayout.removeOffsetListener(listener: AppBarOffsetListener) {
    listener.offsetListener?.let { removeOnOffsetChangedListener(it) }
    listener.offsetListener = null
}
