package com.qualevik.premium.feature.detail.ui.widgets

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.vstatus.premium.R

/**
 * A hint over the video detail page that a double tap likes the video; a tap anywhere on it
 * removes it.
 */
class DoubleTapLikeGuideView(context: Context) : FrameLayout(context) {

  interface Callback {
    fun onDismiss()
  }

  init {
    setBackgroundColor(0x99000000.toInt())
    isClickable = true
    addView(TextView(context).apply {
      setText(R.string.double_tap_like_guide)
      setTextColor(Color.WHITE)
      textSize = 18f
    }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
  }

  companion object {
    /** Covers the parent with the hint; the callback hears when a tap has removed it. */
    @JvmStatic
    fun show(parent: ViewGroup, callback: Callback): DoubleTapLikeGuideView {
      val view = DoubleTapLikeGuideView(parent.context)
      view.setOnClickListener {
        parent.removeView(view)
        callback.onDismiss()
      }
      parent.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
      return view
    }
  }
}
