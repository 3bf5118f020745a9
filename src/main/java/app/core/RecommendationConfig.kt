package app.core

import com.landatec.em.api.proto.AggregatePage
import com.landatec.em.api.proto.FavoriteListBody
import com.landatec.em.api.proto.FavoriteType
import com.landatec.em.api.proto.VideoPagedList
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

/**
 * The online API of the recommendation service, answered in protobuf (Wire); UserNetworkModule
 * builds it.
 */
interface RecommendationConfig {
    /** A page of the merged timeline of the followed creators; total_items counts all of it. */
    @GET("/em-feed/timeline")
    fun getTimeline(@Query("offset") offset: Int, @Query("limit") limit: Int): Observable<VideoPagedList>

    /** Adds the items to the user's favourites of the type. */
    @POST("/em-favorite/add")
    fun favorite(@Query("type") type: FavoriteType, @Body body: FavoriteListBody): Observable<Void>

    /** Removes the items from the user's favourites of the type. */
    @POST("/em-favorite/delete")
    fun unfavorite(@Query("type") type: FavoriteType, @Body body: FavoriteListBody): Observable<Void>

    /** The home's aggregate page: its tabs, the first feed page (limit videos from offset), banners and fixed icons. */
    @GET("/em-feed/aggregate")
    fun getAggregatePage(@Query("limit") limit: Int, @Query("offset") offset: Int): Observable<AggregatePage>
}
