/*
 * View helpers for padding, visibility and text width, plus a check of how much of a view is on
 * screen. isVisibleArea compares the view's full drawing rect with its global visible rect. The
 * ViewVisibility object forwards to these extensions for callers that want class-qualified static
 * calls.
 */
package app.core

import android.graphics.Rect
import android.view.View
import android.widget.TextView

fun TextView.textWidth(): Int {
    val bounds = Rect()
    // Uses the view's own paint and returns the tight ink bounds of the glyphs, which can be
    // narrower than the advance width.
    paint.getTextBounds(text.toString(), 0, text.length, bounds)
    return bounds.width()
}

fun View.setVisible(visible: Boolean) {
    // False maps to GONE rather than INVISIBLE, so the hidden view also gives up its layout space.
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setPaddingTop(top: Int) {
    setPadding(paddingLeft, top, paddingRight, paddingBottom)
}

fun View.setPaddingRight(right: Int) {
    setPadding(paddingLeft, paddingTop, right, paddingBottom)
}

fun View.setPaddingBottom(bottom: Int) {
    setPadding(paddingLeft, paddingTop, paddingRight, bottom)
}

fun View.doOnDetachedFromWindow(block: (View) -> Unit): View {
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewDetachedFromWindow(v: View) {
            block.invoke(v)
            // The listener removes itself after the first detach, so the block runs once and a
            // later reattach does not arm it again.
            v.removeOnAttachStateChangeListener(this)
        }

        override fun onViewAttachedToWindow(v: View) {
        }
    })
    return this
}

/**
 * 判断某一个view是否滑动到屏幕中
 */
fun View.isVisibleArea(height: Int, ratioW: Float, ratioH: Float): Boolean {
    var result = false
    val bounds = Rect()
    var globalBounds = Rect()
    getDrawingRect(bounds)
    // A false result means nothing is on screen, and the area check avoids dividing by zero for a
    // view with no width or height.
    if (getGlobalVisibleRect(globalBounds) && bounds.width() * bounds.height() > 0) {
        // Example: a 100×200 view showing 100×50 with top at 0 or more gives wRatio 5000/20000 =
        // 0.25. With height 1000, hRatio is 50/1000 = 0.05, so ratioW 0.2 passes through wRatio
        // alone.
        val wRatio = (globalBounds.width() * getVisibleHeight(globalBounds)).toFloat() / (bounds.width() * bounds.height())
        val hRatio = getVisibleHeight(globalBounds).toFloat() / height
        if (wRatio > ratioW || hRatio > ratioH) {
            result = true
        }
    }
    return result
}

/**
 * A visible rect whose top is negative counts as 0 high, so both ratios become 0 for that view.
 */
private fun getVisibleHeight(globalRect: Rect): Int {
    return if (globalRect.top >= 0) globalRect.height() else 0
}

/**
 * The same helpers for callers that name the class, from Java or Kotlin.
 */
object ViewVisibility {

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)

    @JvmStatic
    fun isVisible(view: View, height: Int, ratioW: Float, ratioH: Float): Boolean =
        view.isVisibleArea(height, ratioW, ratioH)
}
