/*
 * Tracks how much of the window the soft keyboard covers, for list screens built on
 * NetworkMixedListFragment. In onViewCreated it registers a layout listener on the activity's
 * decor view and records a fixed toolbar height and a screen height. Each decor layout pass then
 * calls updateKeyboardHeight, which fills one reused Rect with the visible display frame and
 * stores the gap below it. Subclasses read these values through the protected getters and can
 * compare them with getViewScreenY for a view. onDestroyView removes the listener, so the values
 * stop changing once the view is gone.
 */
package com.qualevik.premium.feature.me.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import app.core.DimensionUtil
import app.core.ResultCodeListener
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment

abstract class AbsMessageBoardFragment : NetworkMixedListFragment(), ResultCodeListener {
    private var toolbarHeight = 0

    private var screenHeight = 0

    /**
     * Stays null until updateKeyboardHeight first runs; after that the same Rect is refilled on
     * every call.
     */
    private var visibleFrame: Rect? = null
    private var keyboardHeight = 0

    private var layoutChangeListener: View.OnLayoutChangeListener? = null

    protected fun getToolbarHeight(): Int {
        return this.toolbarHeight
    }

    protected fun getVisibleFrame(): Rect? {
        return this.visibleFrame
    }

    protected fun getScreenHeight(): Int {
        return this.screenHeight
    }

    protected fun getKeyboardHeight(): Int {
        return this.keyboardHeight
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listener = View.OnLayoutChangeListener { v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int ->
            updateKeyboardHeight()
        }
        this.layoutChangeListener = listener
        activity?.window?.decorView?.addOnLayoutChangeListener(listener)
        this.toolbarHeight = DimensionUtil.dp2px(requireContext(), 44+48)
        val decorView = activity?.window?.decorView
        // When no activity window is attached, the height comes from DimensionUtil instead of the
        // decor view.
        this.screenHeight = if (decorView != null) decorView.height else DimensionUtil.getScreenHeight(requireContext())
    }

    override fun onDestroyView() {
        val listener = this.layoutChangeListener
        if (listener != null) {
            // The listener sits on the activity's decor view, which outlives this fragment's view;
            // left in place, it would keep calling updateKeyboardHeight after the view is
            // destroyed.
            activity?.window?.decorView?.removeOnLayoutChangeListener(listener)
            this.layoutChangeListener = null
        }
        super.onDestroyView()
    }

    protected open fun updateKeyboardHeight() {
        if (this.visibleFrame == null) {
            this.visibleFrame = Rect()
        }
        val decorView = activity?.window?.decorView
        if(decorView == null)return
        val visibleFrame = this.visibleFrame
        if (visibleFrame != null) {
            decorView.getWindowVisibleDisplayFrame(visibleFrame)
            // Whatever the visible frame leaves out at the bottom, e.g. the soft keyboard
            if (this.screenHeight != visibleFrame.bottom) {
                // With screenHeight 2000 and a visible bottom of 1200, keyboardHeight becomes 800.
                // When the two are equal, it keeps its earlier value rather than returning to 0.
                this.keyboardHeight = this.screenHeight - visibleFrame.bottom
            }
        }
    }

    protected fun getViewScreenY(view: View): Int {
        val position = IntArray(2)
        view.getLocationOnScreen(position)
        // Index 1 of the location array holds the view's top edge in screen pixels.
        return position[1]
    }

    companion object
}
