package com.qualevik.premium.feature.me.dialog

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.qualevik.premium.core.ui.fragment.DialogFragmentHelper
import com.qualevik.premium.feature.mixedlist.ui.NetworkMixedListDialogFragment
import com.brarofen.base.R
import app.core.DimensionUtil
import app.core.ResultCodeListener

/**
 * Base for full-screen popups that track the soft keyboard height themselves instead of letting
 * the window resize.
 */
abstract class AbsMessagePopup : NetworkMixedListDialogFragment(), DialogFragmentHelper.Callback, ResultCodeListener {

  protected var keyboardHeight = 0
    private set

  protected var windowHeight = 0
    private set

  protected var visibleFrame: Rect? = null
    private set

  protected var marginPx: Int = 0
    private set

  private var layoutChangeListener: View.OnLayoutChangeListener? = null

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    initWindowAttributes()
  }

  /**
   * Touches outside the content never dismiss this popup.
   */
  override fun isDismissOnTouchOutside() = false

  private fun initWindowAttributes() {
    // A transparent background plus MATCH_PARENT layout lets the popup cover the whole screen
    // while only its content is visible.
    dialogHelper().dialogSafely?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialogHelper().dialogSafely?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
      WindowManager.LayoutParams.MATCH_PARENT)
    dialogHelper().dialogSafely?.window?.attributes?.windowAnimations = R.style.BottomPopupAnimation
    // ADJUST_NOTHING stops the window from resizing for the keyboard, so updateKeyboardHeight()
    // measures the keyboard from the visible frame instead.
    dialogHelper().dialogSafely?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or
      WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Runs on every layout change of the activity's decor view, which includes the keyboard
    // showing or hiding.
    val listener = object : View.OnLayoutChangeListener {
      override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        updateKeyboardHeight()
      }
    }
    layoutChangeListener = listener
    activity?.window?.decorView?.addOnLayoutChangeListener(listener)
    marginPx = DimensionUtil.dp2px(requireContext(), 92)
    // Read once, so a decor view that has not been laid out yet yields 0; screen height is used
    // only when the activity, window or decor view is missing.
    windowHeight = if (activity != null && activity?.window != null && activity?.window?.decorView != null) {
      activity!!.window!!.decorView.height
    } else {
      DimensionUtil.getScreenHeight(requireContext())
    }
  }

  protected open fun updateKeyboardHeight() {
    if (visibleFrame == null) {
      visibleFrame = Rect()
    }
    val decorView = activity?.window?.decorView ?: return
    // The gap between the window bottom and the visible frame is taken as the keyboard height
    visibleFrame?.let {
      decorView.getWindowVisibleDisplayFrame(it)
      // Only overwritten when the frame ends above the window bottom, so the last measured height
      // survives after the keyboard hides. Example: window 2000, frame bottom 1200 gives 800.
      if (windowHeight != it.bottom) {
        keyboardHeight = windowHeight - it.bottom
      }
    }
    onVisibleFrameChanged()
  }

  /** Called after each measure of the visible frame, e.g. when the keyboard opens or closes. */
  protected open fun onVisibleFrameChanged() {
  }

  /** The height of the page's input bar, 0 while it has none. */
  protected fun getInputBarHeight(): Int = view?.findViewById<View>(app.core.R.id.fake_input_bar)?.height ?: 0

  /**
   * A holder reports the adapter position of the comment whose input bar is about to open; a
   * popup that listens for item clicks scrolls that comment above the bar.
   */
  override fun onResultCode(code: Int) {
    (this as? app.core.MessageItemClickListener)?.onItemClick(code)
  }

  protected fun getViewScreenY(view: View): Int {
    val viewRect = IntArray(2)
    view.getLocationOnScreen(viewRect)
    // Index 1 of getLocationOnScreen() is the y coordinate.
    return viewRect[1]
  }

  override fun onDestroyView() {
    layoutChangeListener?.let { activity?.window?.decorView?.removeOnLayoutChangeListener(it) }
    layoutChangeListener = null
    super.onDestroyView()
  }

  companion object
}
