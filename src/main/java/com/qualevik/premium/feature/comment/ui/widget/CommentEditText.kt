package com.qualevik.premium.feature.comment.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * Comment input that hands the keys it gets before the keyboard (the back key above all) to its
 * callback first.
 */
class CommentEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    interface Callback {
        /** Returns true when the key is consumed. */
        fun onKey(keyCode: Int, event: KeyEvent?): Boolean
    }

    private var callback: Callback? = null

    fun setOnKeyImeChangedListener(callback: Callback?) {
        this.callback = callback
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_UP && callback?.onKey(keyCode, event) == true) {
            return true
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
