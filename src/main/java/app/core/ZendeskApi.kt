package app.core

import com.qualevik.feedback.model.ArticleSearchResult
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

/**
 * The help center's article search.
 */
interface ZendeskApi {

    @GET("/api/v2/help_center/articles/search.json")
    fun search(
            @Query("query") query: String,
            @Query("locale") locale: String,
            @Query("category") category: String?,
            @Query("page") page: Int
    ): Observable<ArticleSearchResult>
}
