/*
 * Declares two HTTP GET endpoints as Observables. One maps latitude and longitude to nearby
 * cities, and the other pages a city's video feed by offset, limit and gender.
 */
package app.core

import com.landatec.em.api.proto.VideoPagedList
import com.qualevik.premium.feature.samecity.entities.SameCitiesResponse
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface SameCityApi {
  @GET("/em-location/sameCity")
  fun getSameCities(
      @Query("latitude") latitude: Double,
      @Query("longitude") longitude: Double
  ): Observable<SameCitiesResponse>

  @GET("/em-feed/locationFeed")
  fun getLocationFeed(
      @Query("city") city: String,
      @Query("offset") offset: Int,
      @Query("limit") limit: Int,
      @Query("gender") gender: Int
  ): Observable<VideoPagedList>
}
