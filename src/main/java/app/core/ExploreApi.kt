/*
 * Retrofit call that fetches the explore tab ranking as an RxJava Observable.
 */
package app.core

import retrofit2.http.GET
import rx.Observable

interface ExploreApi {
    @GET("explore_tab")
    fun fetchExploreTab(): Observable<ExploreRankResponse>

    companion object {
        val BASE_URL: String = VideoRules.getApiUrl() + "/zp-pugc/"
    }
}
