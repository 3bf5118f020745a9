/*
 * Retrofit endpoints returning RxJava Observables: fetch the CDN list, post profiles for a sorted
 * list, and probe a URL.
 */
package app.core

import com.qualevik.premium.core.network.entity.CdnList
import com.qualevik.premium.core.network.entity.CdnProfileList
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HEAD
import retrofit2.http.POST
import retrofit2.http.Url
import rx.Observable

interface CdnApi {
    @GET("/em-cdn")
    fun fetchCdnList(): Observable<CdnList>

    @POST("/em-cdn/sort")
    fun sortCdnList(@Body profile: CdnProfileList): Observable<CdnList>

    @HEAD
    fun probeUrl(@Url url: String): Observable<Void>
}
