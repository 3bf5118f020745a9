package app.core

import com.qualevik.feedback.model.ArticleSearchResult
import com.qualevik.feedback.model.UploadResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

/**
 * The help center's article search and file uploads.
 */
interface ZendeskApi {

    @GET("/api/v2/help_center/articles/search.json")
    fun search(
            @Query("query") query: String,
            @Query("locale") locale: String,
            @Query("category") category: String?,
            @Query("page") page: Int
    ): Observable<ArticleSearchResult>

    /** Stores a file for a later request; the answer carries the token that attaches it. */
    @POST("/api/v2/uploads.json")
    fun upload(@Query("filename") fileName: String, @Body body: RequestBody): Observable<UploadResponse>
}
