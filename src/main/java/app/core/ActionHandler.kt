package app.core

import rx.Observable

/**
 * The stored search history: queries added, listed, matched, removed and cleared.
 * SearchHistoryRepository keeps it in the database.
 */
interface ActionHandler {

    fun addQuery(query: String): Observable<Unit>

    fun getHistory(): Observable<ArrayList<String>>

    fun searchHistory(query: String, maxSize: Int): Observable<ArrayList<String>>

    fun removeQuery(query: String): Observable<Unit>

    fun clearHistory(): Observable<Unit>
}
