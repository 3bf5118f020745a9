package app.core

import com.alvatix.exoplayer.impl.Bgm
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.feature.ugc.entity.BgmCategory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url
import rx.Observable

/**
 * The music service on the video host (DataSourceModule builds it; MusicDataSourceImpl reads it):
 * the music categories, the music of a category or the recommended music, one music, the user's
 * changes to a music, and the videos made with a music. Lists are paged by offset and limit; a
 * page shorter than limit is the last one.
 */
interface MusicApi {
    @GET("/em-bgm/categories")
    fun getCategories(@Query("offset") offset: Int, @Query("limit") limit: Int,
                      @Header("Cache-Control") cacheControl: String?): Observable<ApiResponse<List<BgmCategory>>>

    @GET("/em-bgm/list")
    fun getMusicList(@Query("categoryId") categoryId: Long, @Query("offset") offset: Int, @Query("limit") limit: Int,
                     @Header("Cache-Control") cacheControl: String?): Observable<ApiResponse<List<Bgm>>>

    @GET("/em-bgm/recommend")
    fun getRecommendedMusic(@Query("offset") offset: Int, @Query("limit") limit: Int): Observable<ApiResponse<List<Bgm>>>

    @GET("/em-bgm/detail")
    fun getMusic(@Query("bgmId") musicId: Long): Observable<ApiResponse<Bgm>>

    @FormUrlEncoded
    @POST("/em-bgm/rename")
    fun renameMusic(@Field("bgmId") musicId: Long, @Field("name") name: String): Observable<ApiResponse<Void>>

    @FormUrlEncoded
    @POST("/em-bgm/delete")
    fun deleteMusic(@Field("bgmId") musicId: Long): Observable<ApiResponse<Void>>

    @FormUrlEncoded
    @POST("/em-bgm/collect")
    fun collectMusic(@Field("bgmId") musicId: Long): Observable<ApiResponse<Void>>

    /** The card list of the videos made with a music, at its list url (MixedListUrls.getBgmCollectVideoUrl). */
    @GET
    fun getMusicVideos(@Url url: String, @Query("offset") offset: Int,
                       @Query("limit") limit: Int): Observable<ListPageResponse>
}
