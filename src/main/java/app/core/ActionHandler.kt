package app.core

import androidx.lifecycle.Observer
import rx.Observable

/**
 * The stored search history: queries added, listed, matched, removed and cleared.
 * SearchHistoryRepository keeps it in the database and tells observers of each change.
 */
interface ActionHandler {

    fun addQuery(query: String): Observable<Unit>

    fun getHistory(): Observable<ArrayList<String>>

    fun searchHistory(query: String, maxSize: Int): Observable<ArrayList<String>>

    fun removeQuery(query: String): Observable<Unit>

    fun clearHistory(): Observable<Unit>

    fun observe(owner: ComponentHost, observer: Observer<SearchHistoryEvent>)

    fun observeForever(observer: Observer<SearchHistoryEvent>)

    fun removeObserver(observer: Observer<SearchHistoryEvent>)
}
