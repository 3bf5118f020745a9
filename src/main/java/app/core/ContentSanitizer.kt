package app.core

/**
 * Cleans comment text for display: control characters other than line breaks go, runs of blank
 * lines shrink to one, and the ends are trimmed. Emoji keys (EmojiManager's) are plain text and
 * pass unchanged.
 */
object ContentSanitizer {
    private val CONTROL = Regex("[\\p{Cntrl}&&[^\\n]]")
    private val BLANK_LINES = Regex("\\n\\s*\\n(\\s*\\n)+")

    @JvmStatic
    fun sanitize(content: String, emojiKeys: Set<String>): String {
        val text = content.replace("\r\n", "\n").replace(CONTROL, "")
        return text.replace(BLANK_LINES, "\n\n").trim()
    }
}
