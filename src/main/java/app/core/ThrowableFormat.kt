package app.core

/**
 * A throwable for debug logs: its class, message and causes on one line.
 */
object ThrowableFormat {
    fun format(throwable: Throwable?): String {
        val parts = ArrayList<String>()
        var t = throwable
        while (t != null && parts.size < 5) {
            parts.add("${t.javaClass.name}: ${t.message}")
            t = t.cause?.takeIf { it !== t }
        }
        return if (parts.isEmpty()) "null" else parts.joinToString(" <- ")
    }
}
