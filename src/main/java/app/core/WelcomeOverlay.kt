/*
 * Covers an activity with a full-screen view that is added directly to its WindowManager. show
 * adds the view and then posts a step that gives it focus and a key listener that takes the back
 * key; hide removes the view. Both register and unregister with FragmentLifecycleHelper when the
 * activity is a FragmentActivity, and the shown flag stops a repeated show from adding a second
 * view.
 */
package app.core

import android.app.Activity
import android.graphics.PixelFormat
import android.os.Build
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import com.brarofen.base.R

class WelcomeOverlay(private val activity: Activity) : View.OnKeyListener {
    private var overlayView: View? = null

    private val windowManager = activity.windowManager

    private var shown = false

    fun show() {
        // Repeated request
        if (shown) return
        val view = createOverlayView()

        // 1. Add to WindowManager
        windowManager.addView(view, createLayoutParams())

        // 2. After adding, get the focus and intercept the back
        view.post(ShowFocusRunnable(view, this))
        overlayView = view

        // 3. Register the FragmentActivity
        if (activity is FragmentActivity) {
            FragmentLifecycleHelper.register(activity)
        }
        shown = true
    }

    private fun createOverlayView() = View(activity).apply {
        background = activity.resources.getDrawable(R.drawable.welcome_window_bg)
    }

    private fun createLayoutParams(): ViewGroup.LayoutParams = WindowManager.LayoutParams(
        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.TYPE_APPLICATION, 151258112,
        PixelFormat.TRANSLUCENT
    ).apply {
        flags = flags or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On Android P and later, the overlay also reaches into display cutouts on the short
            // edges.
            layoutInDisplayCutoutMode = layoutInDisplayCutoutMode or WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }

    fun hide() {
        overlayView?.let {
            // Only an attached view is removed, so hide does nothing to the window when the view
            // was never shown or was already removed.
            if (ViewCompat.isAttachedToWindow(it)) {
                windowManager.removeViewImmediate(it)
                it.setOnKeyListener(null)
            }
        }
        // 2. Unregister the FragmentActivity
        if (activity is FragmentActivity) {
            FragmentLifecycleHelper.unregister(activity)
        }
        shown = false
    }

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Returning true takes only the back key, so it never reaches the activity; all other keys
        // pass on.
        return keyCode == KeyEvent.KEYCODE_BACK
    }

    private class ShowFocusRunnable(val view: View, val overlay: WelcomeOverlay) : Runnable {
        override fun run() {
            view.setOnKeyListener(overlay);
            view.requestFocus()
        }
    }
}
