package app.core

/**
 * The report position of a feed-stream page, from the page's category: "feed" (the home feed)
 * gives "tab.feed", in the "tab.<name>" form the other tabs report.
 */
object FeedCategory {

    /** An empty category gives "tab". */
    @JvmStatic
    fun map(category: String): String = if (category.isEmpty()) "tab" else "tab.$category"
}
