/*
 * Retrofit endpoint that fetches the default recommended search words as an RxJava Observable.
 */
package app.core

import com.qualevik.premium.feature.search.business.entity.SearchRecommendedWords
import retrofit2.http.GET
import rx.Observable

interface SearchRecommendApi {

    @GET("/em-video-search-web/pugc/defaultWords")
    fun listRecommendWords(): Observable<SearchRecommendedWords>
}
