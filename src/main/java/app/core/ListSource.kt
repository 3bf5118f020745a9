/*
 * Fetches one page of topics as an RxJava Observable, chosen by cursor, page size and source.
 */
package app.core

import rx.Observable

interface ListSource {

    fun fetchPage(
        cursor: String,
        pageSize: Int,
        source: Int
    ): rx.Observable<TopicPagedList>
}
