/*
 * Retrofit GET to an absolute URL with Cache-Control: no-cache, so OkHttp's cache won't serve it.
 */
package app.core

import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url
import rx.Observable

interface NoCacheApi {

    @Headers("Cache-Control: no-cache")
    @GET
    fun fetchUncached(@Url url: String): Observable<Void>

    companion object
}
