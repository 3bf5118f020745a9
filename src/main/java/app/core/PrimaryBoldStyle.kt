/*
 * Paints span text in the resource primary color, fake bold, with underline turned off.
 */
package app.core

import android.content.Context
import android.text.TextPaint

class PrimaryBoldStyle(context: Context) : TextStyle(context) {
    override fun applyStyle(ds: TextPaint) {
        ds.color = context.resources.getColor(AppResources.ColorIds.text_primary_color)
        ds.isUnderlineText = false
        ds.isFakeBoldText = true
    }
}
