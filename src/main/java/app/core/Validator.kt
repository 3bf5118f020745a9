package app.core

import com.brarofen.base.config.ApiConfig
import com.landatec.em.api.proto.User
import com.qualevik.premium.feature.login.business.entity.UpdateUserBody
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.Part
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

/**
 * The main user service of the API (DataSourceModule builds it on the user's client): profile
 * lookups and updates.
 */
interface Validator {

    companion object {
        fun apiUrl(): String = ApiConfig.getOnlineApi() + "user/"
    }

    /** The public profile of a user; UGCHelper reads whether the user may publish (ugc). */
    @GET("profile")
    fun getUserInfo(@Query("uid") userId: String): Observable<User>

    @POST("profile/update")
    fun updateUser(@Body body: UpdateUserBody): Observable<ApiResponse<Unit>>

    /** Replaces the signed-in user's banner with the image; the answer holds the updated profile. */
    @Multipart
    @POST("profile/banner")
    fun updateBanner(@Part banner: MultipartBody.Part): Observable<ApiResponse<User>>
    /** Pins the user's video on top of the user's page (PersonalPageStateImpl). */
    @POST("video/pin")
    fun pinVideo(@Query("videoId") videoId: String): Observable<ApiResponse<Unit>>

    /**
     * Whether the name is free for the signed-in user (code 0); a taken name is answered with
     * another code, a message and free names like it.
     */
    @GET("name/check")
    fun checkName(@Query("token") token: String?, @Query("name") name: String):
        Observable<ApiResponse<List<String>>>

    @POST("video/unpin")
    fun unpinVideo(@Query("videoId") videoId: String): Observable<ApiResponse<Unit>>
}
