/*
 * Sets a TextPaint to the accent color, fake-bold weight and no underline when a span draws.
 */
package app.core

import android.content.Context
import android.text.TextPaint

class AccentTopicStyle(context: Context) : TextStyle(context) {
    override fun applyStyle(ds: TextPaint) {
        ds.color = context.resources.getColor(AppResources.ColorIds.text_accent_color)
        ds.isUnderlineText = false
        ds.isFakeBoldText = true
    }
}
