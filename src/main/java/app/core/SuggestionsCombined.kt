/*
 * Pairs history matches with associative suggestions and counts both, treating a null list as
 * empty.
 */
package app.core

data class SuggestionsCombined(
    val historySuggestions: ArrayList<String>?,
    val associativeSuggestions: List<String>?
) {
    /**
     * True only when both lists are null or empty; null history plus one suggestion gives false.
     */
    val isEmpty: Boolean
        get() = historySuggestions.isNullOrEmpty() && associativeSuggestions.isNullOrEmpty()
    val historyCount: Int
        get() = historySuggestions?.size ?: 0

    val associativeCount: Int
        get() = associativeSuggestions?.size ?: 0

    /**
     * Example: two history items and a null associative list give 2.
     */
    val totalCount: Int
        get() = historyCount + associativeCount
}
