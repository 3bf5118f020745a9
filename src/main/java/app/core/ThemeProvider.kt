package app.core

import com.brarofen.base.config.ApiConfig
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query
import rx.Observable

/**
 * The user service of the API (DataSourceModule builds it on the user's client): the user's
 * notification settings.
 */
interface ThemeProvider {

    companion object urls {
        fun apiUrl(): String = ApiConfig.getOnlineApi() + "user/"
    }

    @GET("notification/configs")
    fun fetchConfigs(): Observable<NotificationConfigs>

    /**
     * type is one of comment, like, follow and post; value is 1 to turn it on, 0 to turn it off.
     */
    @PUT("notification/setting")
    fun updateNotificationSetting(
        @Query("type") type: String,
        @Query("value") value: Int
    ): Observable<Unit>
}
