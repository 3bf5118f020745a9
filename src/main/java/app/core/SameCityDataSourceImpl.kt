package app.core

import android.net.Uri
import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.core.mixed_list.core.entity.TabResponse
import com.qualevik.premium.feature.samecity.entities.SameCity
import rx.Observable

/**
 * Asks the server for the nearby cities and stores them locally before handing them on; when the
 * server fails, the cities stored last time are used.
 */
class SameCityDataSourceImpl(
    private val localDataSource: SameCityStore,
    private val remoteDataSource: SameCityFeedSource
) : SameCityDataSource {

    override fun getNearbyCities(latitude: Double, longitude: Double): Observable<List<SameCity>> =
        remoteDataSource.getNearbyCities(latitude, longitude)
            .flatMap { cities -> localDataSource.saveCities(cities).map { cities } }
            .onErrorResumeNext { localDataSource.getNearbyCities(latitude, longitude) }

    /**
     * Serves the same-city list (SameCityUri's path) from the feed of the city selected in the local
     * store; with none selected the page is empty. Other urls are left to the next source.
     */
    override fun fetchListPage(url: String?, offset: String?, pageSize: Int, forceRefresh: Boolean,
                               cacheControl: CacheControl?): Observable<ListPageResponse>? {
        if (url == null || Uri.parse(url).path != SameCityUri.buildSameCityUri().path) return null
        return localDataSource.getCurrentCity().flatMap { city ->
            if (city == null) Observable.just(ListPageResponse.Builder().build())
            else remoteDataSource.getSameCityFeed(city, offset, offset?.toIntOrNull() ?: 0)
        }
    }

    override fun fetchTab(intent: String?, position: Int, cacheControl: CacheControl?): Observable<TabResponse>? = null
}
