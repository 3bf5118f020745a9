package app.core

import com.landatec.em.api.proto.PostTplCategoryPagedList
import com.landatec.em.api.proto.PostTplPagedList
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query
import rx.Observable

/**
 * The post template service on the video host (DataSourceModule builds it for the media source):
 * the template categories, and the templates of a category, paged by offset and limit.
 */
interface TaskApi {
    @GET("/em-post-tpl/categories")
    fun getCategories(@Query("offset") offset: Int, @Query("limit") limit: Int): Observable<PostTplCategoryPagedList>

    @GET("/em-post-tpl/list")
    fun getTemplates(@Query("categoryId") categoryId: Long, @Query("offset") offset: Int, @Query("limit") limit: Int,
                     @Header("Cache-Control") cacheControl: String?): Observable<PostTplPagedList>
}
