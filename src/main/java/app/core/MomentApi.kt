package app.core

import com.landatec.moment.proto.MomentPagedList
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

/**
 * The moments service of the user pages (DataSourceModule builds it with the "user" client).
 */
interface MomentApi {
    companion object urls {
        fun apiUrl(): String = VideoRules.getApiUrl() + "/em-moment/"
    }

    /** A page of the user's moments (the comments the user wrote, each on its video). */
    @GET("list")
    fun listMoments(@Query("userId") userId: String?, @Query("offset") offset: Int,
                    @Query("limit") limit: Int): Observable<MomentPagedList>
}
