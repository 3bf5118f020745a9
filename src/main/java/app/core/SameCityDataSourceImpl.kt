package app.core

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
}
