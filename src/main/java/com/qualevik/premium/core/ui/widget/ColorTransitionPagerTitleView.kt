package com.qualevik.premium.core.ui.widget

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.core.TitleView

/**
 * A tab title whose text takes the selected colour while its tab is selected and the normal one
 * otherwise. setContentView swaps the plain text for a layout of its own, whose first TextView
 * shows the title.
 */
class ColorTransitionPagerTitleView(context: Context) : FrameLayout(context), TitleView {

    var normalColor: Int = Color.GRAY
    var selectedColor: Int = Color.BLACK

    private var textView: TextView = TextView(context).also {
        it.setTextColor(normalColor)
        addView(it, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    var text: CharSequence?
        get() = textView.text
        set(value) {
            textView.text = value
        }

    fun setContentView(@LayoutRes layoutId: Int) {
        val title = textView.text
        val color = textView.currentTextColor
        removeAllViews()
        val content = LayoutInflater.from(context).inflate(layoutId, this, false)
        addView(content)
        textView = findTextView(content) ?: TextView(context).also { addView(it) }
        textView.text = title
        textView.setTextColor(color)
    }

    private fun findTextView(view: View): TextView? {
        if (view is TextView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findTextView(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    override fun getView(): View = this

    override fun onSelected() {
        textView.setTextColor(selectedColor)
    }

    override fun onDeselected() {
        textView.setTextColor(normalColor)
    }
}
