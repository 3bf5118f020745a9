package app.core

/**
 * What SuggestApi answers for a typed query: the query and the associative suggestions for it,
 * best first; the server may leave the list out.
 */
class SearchSuggestionResponse(
    val query: String? = null,
    val suggestions: List<String>? = null
)
