/*
 * Marks the topic being typed in an EditText, drawn in a theme color with no bold, underline or
 * background, and ignoring clicks. applySpan first removes every TopicEditSpan from the field's
 * current text. It then returns a new SpannableString covering all of the given text, which the
 * caller inserts.
 */
package app.core

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText

class TopicEditSpan(private val context: Context) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = context.resources.getColor(ThemeColorIds.main_6)
        ds.isUnderlineText = false
        ds.isFakeBoldText = false // Never bold
        ds.bgColor = android.graphics.Color.TRANSPARENT // Never draw a background
    }

    override fun onClick(widget: View) {
        // Edit span itself is not clickable
    }

    fun applySpan(editText: EditText, text: CharSequence?): SpannableString {
        // First clear any existing spans
        clearSpans(editText)

        // Then apply new span
        val spannable = SpannableString(text)
        // SPAN_EXCLUSIVE_INCLUSIVE lets characters typed at the topic's end join the span, while
        // text inserted before it stays outside.
        spannable.setSpan(
            this,
            0,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return spannable
    }

    companion object {
        fun clearSpans(editText: EditText) {
            editText.editableText.getSpans(
                0,
                editText.text.length,
                TopicEditSpan::class.java
            ).forEach { span ->
                editText.editableText.removeSpan(span)
            }
        }
    }
}
