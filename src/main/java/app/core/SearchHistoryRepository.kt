/*
 * Stores and reads search history through the Room DAO and tells observers about changes. Each
 * operation is a cold Observable that runs on the database scheduler, so nothing happens until it
 * is subscribed. Successful add, remove and clear calls post a SearchHistoryEvent through
 * postEvent. postEvent sets the value of the shared mObservers holder on the main thread, where
 * listeners registered through observe, observeForever and removeObserver receive it.
 */
package app.core

import android.content.Context
import androidx.lifecycle.Observer
import com.qualevik.premium.core.data.AppDatabase
import com.qualevik.premium.core.search.business.Event
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class SearchHistoryRepository(
    context: Context,
    private val database: AppDatabase
) : ActionHandler {

    /**
     * Resolved on first use, so the DAO is not fetched from the database at construction time.
     */
    private val dao: SearchHistoryDao by lazy {
        database.searchHistoryDao()
    }

    private val mObservers = MutableData<SearchHistoryEvent>()

    override fun addQuery(query: String): Observable<Unit> {
        // Blank or whitespace-only queries are ignored: the empty Observable completes without
        // emitting, so no insert and no event happen.
        if (query.trim().isEmpty()) {
            return Observable.empty()
        }

        return Observable
            .fromCallable {
                // The new row is stamped with the current time, and the REPLACE insert refreshes a
                // query that already exists.
                dao.insert(SearchHistory(query))
            }
            .doOnNext {
                postEvent(Event.EVENT_ADD, query)
            }
            .subscribeOn(MainThreadHandler.dbScheduler)
    }

    override fun getHistory(): Observable<ArrayList<String>> =
        Observable.fromCallable {
            java.util.ArrayList(dao.getAllQueries())
        }
            .subscribeOn(MainThreadHandler.dbScheduler)

    override fun searchHistory(query: String, maxSize: Int): Observable<ArrayList<String>> {
        return Observable.fromCallable {
            val historyQueries = java.util.ArrayList(dao.searchQueries(query))
            val result = ArrayList<String>()
            // Caps the filtered matches at maxSize. For example, 10 matches with maxSize 5 keep
            // the five most recent.
            historyQueries.take(maxSize).forEach { result.add(it) }
            result
        }.subscribeOn(MainThreadHandler.dbScheduler)
    }

    override fun removeQuery(query: String): Observable<Unit> {
        if (query.trim().isEmpty()) {
            return Observable.empty()
        }

        return Observable
            .fromCallable {
                dao.delete(SearchHistory(query))
            }
            .doOnNext {
                // The table is checked after the delete, so removing the last query posts a clear
                // event instead of a remove event.
                if (dao.getAllQueries().isEmpty()) {
                    postEvent(Event.EVENT_CLEAR, null)
                } else {
                    postEvent(Event.EVENT_REMOVE, query)
                }
            }
            .subscribeOn(MainThreadHandler.dbScheduler)
    }

    /**
     * Deletes row by row, then posts one clear event after all the deletes.
     */
    override fun clearHistory(): Observable<Unit>  =
        Observable.fromCallable {
            val list = dao.getAllQueries()
            list.forEach {
                dao.delete(SearchHistory(it))
            }
            return@fromCallable
        }
            .doOnNext {
                postEvent(Event.EVENT_CLEAR, null)
            }
            .subscribeOn(MainThreadHandler.dbScheduler)

    override fun observe(
        owner: ComponentHost,
        observer: Observer<SearchHistoryEvent>
    ) {
        mObservers.observe(owner, observer);
    }

    override fun observeForever(observer: Observer<SearchHistoryEvent>) {
        mObservers.observeForever(observer)
    }

    override fun removeObserver(observer: Observer<SearchHistoryEvent>) {
        mObservers.removeObserver(observer);
    }

    /**
     * The value is set inside a main-thread subscription because callers reach this from the
     * database scheduler.
     */
    private fun postEvent(event: Event, query: String?) {
        Observable
            .fromCallable {
                mObservers.value = SearchHistoryEvent(event, query)
            }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(SubscriberFactory.create())
    }
}
