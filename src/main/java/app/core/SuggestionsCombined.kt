package app.core

/**
 * The suggestions of one query: the matching history entries first, then the associative ones
 * from the server. The counts follow the lists, so an entry removed from the history is no
 * longer counted.
 */
class SuggestionsCombined(
    val historySuggestions: MutableList<String>?,
    val associativeSuggestions: List<String>?
) {
    val historyCount: Int
        get() = historySuggestions?.size ?: 0

    val associativeCount: Int
        get() = associativeSuggestions?.size ?: 0

    val totalCount: Int
        get() = historyCount + associativeCount
}
