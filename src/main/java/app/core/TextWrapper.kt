/*
 * Breaks a single-line string at spaces so that the measured width of each line stays under a
 * limit, measuring with a new Paint at the given text size.
 */
package app.core

import android.graphics.Paint

object TextWrapper {
    fun wrapText(text: String, textSize: Float, maxWidth: Float): String {
        // Text that already has a newline is returned unchanged, as is text narrower than maxWidth
        // and text that is a single word.
        if (text.contains("\n")) {
            return text
        }

        val paint = Paint()
        paint.textSize = textSize
        val measureText = paint.measureText(text)
        if (measureText < maxWidth) {
            return text
        }

        val words = text.split(" ")
        if (words.size == 1) {
            return text
        }

        val builder = StringBuilder()
        var totalWidth = 0f

        // The running width adds up word widths only, without spaces. Example with maxWidth 100
        // and words 60, 50 and 30 wide: 60 stays, 110 is at least 100 so a break comes before the
        // second word and the width resets to 50, then 80 keeps the third word on that line.
        for ((index, word) in words.withIndex()) {
            val wordWidth = paint.measureText(word)
            totalWidth += wordWidth
            // The index check keeps the first word on the first line even when it alone reaches
            // maxWidth; no single word is ever split.
            if (totalWidth >= maxWidth && index > 0) {
                builder.append("\n")
                builder.append(word)
                totalWidth = wordWidth
            } else {
                if (index > 0) {
                    builder.append(" ") // 在单词前插入空格
                }
                builder.append(word)
            }
        }

        return builder.toString()
    }

}
