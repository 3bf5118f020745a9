/*
 * Sets a TextPaint to the primary text color, fake-bold weight and no underline when a span draws.
 */
package app.core

import android.content.Context
import android.text.TextPaint

class PrimaryTopicStyle(context: Context) : TextStyle(context) {
    override fun applyStyle(ds: TextPaint) {
        ds.color = context.resources.getColor(AppResources.ColorIds.text_primary_color)
        ds.isUnderlineText = false
        ds.isFakeBoldText = true
    }
}
