package app.core

object TextSanitizer {
    /** The text as sent to the server: without leading and trailing whitespace. */
    @JvmStatic
    fun clean(text: String): String = text.trim()
}
