/*
 * Base for the comment popups: once the activity exists it makes the dialog window transparent and
 * full-screen, gives it the bottom popup animation and keeps the keyboard hidden without resizing
 * the window, and it turns swiping off.
 */
package com.qualevik.premium.feature.comment.ui.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager
import com.qualevik.premium.core.ui.fragment.DialogFragmentHelper
import com.qualevik.premium.feature.mixedlist.ui.NetworkMixedListDialogFragment
import com.brarofen.base.R

/**
 * 评论弹窗的基类
 */
open class AbsCommentPopup : NetworkMixedListDialogFragment(), DialogFragmentHelper.Callback {
  
  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // With no dialog or window, the whole window setup is skipped.
    dialogHelper().dialogSafely?.window?.apply {
      setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
      attributes?.windowAnimations = R.style.BottomPopupAnimation
      setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or
          WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }
  }
  
  /**
   * Always false, so the popup cannot be swiped away.
   */
  override fun isSwipeEnabled(): Boolean = false
}
