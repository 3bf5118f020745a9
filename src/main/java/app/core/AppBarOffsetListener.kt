/*
 * No-op callbacks for app bar offset changes, so subclasses override only the ones they need;
 * offsetListener can hold the matching AppBarLayout listener.
 */
package app.core

import com.google.android.material.appbar.AppBarLayout

abstract class AppBarOffsetListener {
    var offsetListener: AppBarLayout.OnOffsetChangedListener? = null
    open fun onOffsetChanged(offset: Int, fraction: Float) {}
    open fun onExpanded() {}
    open fun onSlide(offset: Int, fraction: Float) {}
    open fun onCollapsed() {}
    open fun onScrollProgress(offset: Int, fraction: Float) {}
}
