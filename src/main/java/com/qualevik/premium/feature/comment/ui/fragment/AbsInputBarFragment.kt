package com.qualevik.premium.feature.comment.ui.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import com.qualevik.premium.core.mixed_list.core.platform.dialog.BaseDialogFragment
import com.qualevik.premium.feature.comment.ui.widget.CommentEditText

/**
 * 输入框实现
 */
abstract class AbsInputBarFragment : BaseDialogFragment(), ViewTreeObserver.OnGlobalLayoutListener,
    CommentEditText.Callback {
  private var rootView: View? = null
  private var dialogDecorView: View? = null
  private var contentView: View? = null
  private var dialogWindow: Window? = null
  private var activityContentView: View? = null
  private var activityWindow: Window? = null
  private var originalSoftInputMode: Int = 0
  private var keyboardHeight: Int = 0
  
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // 输入框需要放到最底部
    dialog?.window?.setGravity(Gravity.BOTTOM)
  }
  
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setupActivityWindow()
    setupDialogWindow()
  }
  
  private fun setupActivityWindow() {
    activityWindow = activity?.window
    activityContentView = activityWindow?.decorView?.findViewById(android.R.id.content)
    // Saved before being overridden so restoreSoftInputMode can put it back; falls back to 0 when
    // the activity has no window.
    originalSoftInputMode = activityWindow?.attributes?.softInputMode ?: 0
    // The activity behind must neither resize nor show the keyboard while the input dialog owns
    // it.
    activityWindow?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
  }
  
  private fun restoreSoftInputMode() {
    activityWindow?.setSoftInputMode(originalSoftInputMode)
  }
  
  private fun setupDialogWindow() {
    dialogWindow = dialog?.window
    // The dialog, not the activity, opens the keyboard and resizes above it.
    dialogWindow?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE or
        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    dialogDecorView = dialogWindow?.decorView
    contentView = dialogDecorView?.findViewById<FrameLayout>(android.R.id.content)
    rootView = view
    dialogDecorView?.viewTreeObserver?.addOnGlobalLayoutListener(this)
  }
  
  /**
   * Keyboard height is the activity content height minus the bottom of the dialog's visible frame,
   * e.g. 2000 - 1200 = 800. Negative values are ignored and the last height is kept.
   */
  override fun onGlobalLayout() {
    if (contentView == null || dialogDecorView == null || activityContentView == null) {
      return
    }
    val rect = Rect()
    dialogDecorView?.getWindowVisibleDisplayFrame(rect)
    val windowHeight = activityContentView!!.height
    val heightDifference = windowHeight - rect.bottom
    if (heightDifference >= 0 && heightDifference != keyboardHeight) {
      keyboardHeight = heightDifference
    }
  }
  
  /**
   * Puts the activity's soft input mode back and stops layout callbacks once the fragment is
   * destroyed.
   */
  override fun onDestroy() {
    super.onDestroy()
    restoreSoftInputMode()
    dialogDecorView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
  }
  
  /**
   * Back dismisses the dialog and consumes the key; every other key passes through.
   */
  override fun onKey(keyCode: Int, event: KeyEvent?): Boolean {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      dismiss()
      return true
    }
    return false
  }
  
  override fun getDialogWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT
  
  override fun getDialogHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT
  
  fun isFullScreen(): Boolean = false
}
