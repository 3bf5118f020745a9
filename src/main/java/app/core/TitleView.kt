package app.core

import android.view.View

/** One tab title of a multi-tab page's indicator; it is told when its tab is selected or left. */
interface TitleView {
    fun getView(): View

    fun onSelected()

    fun onDeselected()
}
