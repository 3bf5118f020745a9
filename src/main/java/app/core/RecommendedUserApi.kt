/*
 * Declares two paged HTTP GET endpoints for recommended users as Observables. One is general and
 * one is for users similar to a given user id. Callers that omit videoCount send 0.
 */
package app.core

import com.landatec.em.api.proto.RecommendedUserPagedList
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface RecommendedUserApi {
  @GET("/em-follow/rcmd")
  fun getRecommendedUser(
      @Query("offset") offset: Int,
      @Query("limit") limit: Int,
      @Query("videoCount") videoCount: Int = 0
  ): Observable<RecommendedUserPagedList>

  @GET("/em-follow/rcmdSimilar")
  fun getSimilarUser(
      @Query("userId") userId: String,
      @Query("offset") offset: Int,
      @Query("limit") limit: Int,
      @Query("videoCount") videoCount: Int = 0
  ): Observable<RecommendedUserPagedList>
}
