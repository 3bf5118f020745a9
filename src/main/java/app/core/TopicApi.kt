/*
 * Declares Retrofit GET endpoints for a topic's details, its trending and newest videos paged by
 * offset and limit, and cached topic suggestions, each returned as an RxJava Observable.
 */
package app.core

import com.alvatix.exoplayer.impl.Topic
import com.brarofen.base.config.ApiConfig
import com.landatec.em.api.proto.TopicSuggestion
import com.landatec.em.api.proto.VideoPagedList
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface TopicApi {
  @GET("/em-topic/detail")
  fun getTopicDetail(@Query("topicId") topicId: Long): Observable<Topic>

  @GET("/em-topic/videos/trending")
  fun getTrendingVideos(@Query("topicId") topicId: Long,
                        @Query("offset") offset: Int,
                        @Query("limit") limit: Int): Observable<VideoPagedList>

  @GET("/em-topic/videos/newest")
  fun getNewestVideos(@Query("topicId") topicId: Long,
                      @Query("offset") offset: Int,
                      @Query("limit") limit: Int): Observable<VideoPagedList>

  @GET("/em-topic/suggestCache")
  fun getSuggestCache(@Query("offset") offset: Int, @Query("limit") limit: Int): Observable<TopicSuggestion>

  companion object ApiUrlHolder {
    // Read from ApiConfig once, when the companion is initialized, and returned unchanged by
    // getOnlineApiUrl.
    private var onlineApiUrl: String = ApiConfig.getOnlineApi()

    fun getOnlineApiUrl(): String {
      return onlineApiUrl
    }
  }
}
