package app.core

import com.brarofen.base.config.ApiConfig
import com.qualevik.premium.feature.login.business.entity.UpdateUserBody
import retrofit2.http.Body
import retrofit2.http.POST
import rx.Observable

/**
 * The main user service of the API (DataSourceModule builds it on the user's client): profile
 * updates.
 */
interface Validator {

    companion object {
        fun apiUrl(): String = ApiConfig.getOnlineApi() + "user/"
    }

    @POST("profile/update")
    fun updateUser(@Body body: UpdateUserBody): Observable<ApiResponse<Unit>>
}
