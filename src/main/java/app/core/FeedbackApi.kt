/*
 * Retrofit service that fetches feedback configuration as RxJava Observables, either the whole
 * config or one item looked up by id.
 */
package app.core

import com.qualevik.feedback.model.FeedbackConfig
import com.qualevik.feedback.model.FeedbackConfigItem
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import rx.Observable

interface FeedbackApi {

    /**
     * 获取反馈配置
     */
    @Headers("Cache-Control: public, max-age=86400")
    @GET("/em-belo-feedback")
    fun getFeedbackConfig(): Observable<FeedbackConfig>

    /**
     * Like the call above, this declares responses cacheable for 86400 seconds, which is one day.
     * The id is sent as the id query parameter.
     */
    @Headers("Cache-Control: public, max-age=86400")
    @GET("/em-belo-feedback/item")
    fun getFeedbackConfigItem(
            @Query("id") id: String
    ): Observable<FeedbackConfigItem>

}
