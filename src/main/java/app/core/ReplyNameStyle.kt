/*
 * Sets a TextPaint to the reply-name color, fake bold and no underline, for drawing span text.
 */
package app.core

import android.content.Context
import android.text.TextPaint

class ReplyNameStyle(context: Context) : TextStyle(context) {
    override fun applyStyle(ds: TextPaint) {
        ds.color = context.resources.getColor(AppResources.ColorIds.text_reply_name_color)
        ds.isUnderlineText = false
        ds.isFakeBoldText = true
    }
}
