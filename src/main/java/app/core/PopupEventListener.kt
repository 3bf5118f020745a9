package app.core

import com.tordevio.premium.core.popupcoordinator.IPopElement

/**
 * Told when a coordinated popup is shown or dismissed, and when a popup is held back because the
 * screen has reached its most popups.
 */
interface PopupEventListener {
    fun onPopupShown(element: IPopElement?)

    fun onPopupDismissed(element: IPopElement?)

    fun reportMaxShowTime(maxShowCount: Int, previous: String?, beShown: String?)
}
