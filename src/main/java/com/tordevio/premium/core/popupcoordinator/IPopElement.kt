package com.tordevio.premium.core.popupcoordinator

import android.view.View
import android.view.ViewGroup

/**
 * One popup that PopCoordinator may show on a screen: it is shown only while enabled and while
 * its display conditions hold, and it tells the coordinator through dismiss() when it is gone.
 */
interface IPopElement {
    fun isEnabled(): Boolean

    fun checkDisplayConditions(): Boolean

    fun showPopup(contextParent: ViewGroup?, popupAnchorView: View?): Boolean

    fun dismiss()
}
