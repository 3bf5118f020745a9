/*
 * Retrofit endpoints for user uploads: requesting upload credentials, publishing an uploaded video
 * and deleting one, each returning an Rx Observable. getBaseUrl chooses between the online and
 * staging API hosts.
 */
package app.core

import com.qualevik.premium.feature.uploadvideo.service.protocol.CredentialsRequest
import com.qualevik.premium.feature.uploadvideo.service.protocol.CredentialsResponse
import com.qualevik.premium.feature.uploadvideo.service.protocol.UGCCommonResponse
import com.qualevik.premium.feature.uploadvideo.service.protocol.UGCDeleteVideoRequest
import com.qualevik.premium.feature.uploadvideo.service.protocol.UGCPublishRequest
import com.qualevik.premium.feature.uploadvideo.service.protocol.UGCPublishResponse
import com.alvatix.premium.activity.DragonActivity
import com.brarofen.base.config.ApiConfig

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

import rx.Observable

interface UGCApi {


    @POST("/em-user-uploader/presigned")
    @Headers("Content-Type: application/json; charset=UTF-8")
    fun requestCredentials(@Body request: CredentialsRequest): Observable<CredentialsResponse>


    @POST("/em-user-uploader/upload")
    @Headers("Content-Type: application/json; charset=UTF-8")
    fun publishVideo(@Body request: UGCPublishRequest): Observable<UGCPublishResponse>

    /**
     * Unlike the two calls above, no JSON content type header is forced here; the body's type is
     * left to whatever converter serializes it.
     */
    @POST("/em-user-uploader/delete")
    fun deleteVideo(@Body request: UGCDeleteVideoRequest): Observable<UGCCommonResponse>

    companion object {
        // Evaluated on every call, so the result follows DragonActivity.isOnlineApi() at that
        // moment.
        fun getBaseUrl(): String {
            return if (DragonActivity.isOnlineApi()) {
                ApiConfig.getOnlineApi()
            } else {
                ApiConfig.getStagingApi()
            }
        }
    }
}
