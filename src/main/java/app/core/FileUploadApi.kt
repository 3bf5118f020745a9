package app.core

import com.alvatix.premium.activity.DragonActivity
import com.brarofen.base.config.ApiConfig
import com.qualevik.premium.feature.uploadvideo.service.protocol.PostResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import rx.Observable

/**
 * Posts a signed upload form to the storage server; FileUploader takes the path from the
 * credentials' url.
 */
interface FileUploadApi {

    @POST("{path}")
    fun upload(@Path(value = "path", encoded = true) path: String, @Body body: RequestBody): Observable<PostResponse>

    companion object {
        /** The same host choice as UGCApi: online unless the debug screen picked staging. */
        fun baseUrl(): String =
            if (DragonActivity.isOnlineApi()) ApiConfig.getOnlineApi() else ApiConfig.getStagingApi()
    }
}
