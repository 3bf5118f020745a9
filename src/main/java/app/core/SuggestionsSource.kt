/*
 * Contract for fetching combined history and associative suggestions for the typed query.
 */
package app.core

import rx.Observable

interface SuggestionsSource {
    fun getSuggestions(query: String): Observable<SuggestionsCombined>
}
