/*
 * Retrofit GET that searches topics by keyword, paging with offset and limit query parameters.
 */
package app.core

import app.core.TopicPagedList
import retrofit2.http.GET
import retrofit2.http.Query

import rx.Observable

interface TopicSearchApi {
    @GET("/em-topic/search")
    fun searchTopics(@Query("keyword") keyword: String,
                     @Query("offset") offset: Int,
                     @Query("limit") limit: Int): Observable<TopicPagedList>
}
