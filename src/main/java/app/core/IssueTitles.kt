package app.core

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * A form field's title; a required field gets a red asterisk after it.
 */
internal fun String.formatText(required: Boolean): CharSequence {
    if (!required) {
        return this
    }
    val text = SpannableStringBuilder(this).append(" *")
    text.setSpan(ForegroundColorSpan(Color.RED), text.length - 1, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return text
}
