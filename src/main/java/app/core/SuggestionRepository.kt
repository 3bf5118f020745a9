package app.core

import rx.Observable

/**
 * Suggestions of a query: up to [MAX_HISTORY] stored history entries that contain it, and the
 * associative ones that SuggestApi answers. A failed history lookup or suggestion request leaves
 * that list null; a blank query gives neither.
 */
class SuggestionRepository(
    private val api: SuggestApi,
    private val history: ActionHandler
) : HotSearchRepository {

    override fun getSuggestions(query: String): Observable<SuggestionsCombined> {
        if (query.isBlank()) {
            return Observable.just(SuggestionsCombined(null, null))
        }
        val matches: Observable<ArrayList<String>?> = history.searchHistory(query, MAX_HISTORY)
            .map<ArrayList<String>?> { it }
            .onErrorReturn { null }
        val associative: Observable<List<String>?> = Observable
            .fromCallable<List<String>?> { api.searchSuggestions(query).execute().body()?.suggestions }
            .subscribeOn(MainThreadHandler.NETWORK_SCHEDULER)
            .onErrorReturn { null }
        return Observable.zip(matches, associative) { h, a -> SuggestionsCombined(h, a) }
    }

    companion object {
        const val MAX_HISTORY = 3
    }
}
