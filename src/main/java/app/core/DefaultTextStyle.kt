/*
 * TopicLinkSpan's default style: accent color from resources, fake bold, no underline, applied to
 * the span's TextPaint.
 */
package app.core

import android.content.Context
import android.text.TextPaint

class DefaultTextStyle(context: Context) : TextStyle(context) {
    override fun applyStyle(ds: TextPaint) {
        ds.color = context.resources.getColor(AppResources.ColorIds.text_accent_color)
        ds.isUnderlineText = false
        ds.isFakeBoldText = true
    }
}
