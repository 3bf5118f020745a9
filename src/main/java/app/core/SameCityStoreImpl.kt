/*
 * Implements the city store over the Room DAO. Each query is wrapped in a deferred Observable on
 * the IO scheduler, so the database is touched only on subscription.
 */
package app.core

import com.qualevik.premium.feature.samecity.entities.SameCity
import rx.Observable
import rx.schedulers.Schedulers

class SameCityStoreImpl(private val mDao: SameCityDao) : SameCityStore {
  override fun getCurrentCity(): Observable<SameCity?> {
    return Observable.fromCallable { mDao.getSelectedCity() }
        .subscribeOn(Schedulers.io())
  }

  override fun saveCity(city: SameCity): Observable<Unit> {
    return Observable.fromCallable {
      // Clearing first stops the earlier selection from staying set alongside the new one.
      mDao.clearSelection()
      mDao.selectCity(city.name)
    }.subscribeOn(Schedulers.io())
  }

  override fun saveCities(cities: List<SameCity>): Observable<Unit> {
    return Observable.fromCallable {
          val selectedCity = mDao.getSelectedCity()
          // Marks the incoming city whose name matches the current selection, so the REPLACE
          // insert keeps the selection. The list's items are changed in place.
          cities.forEach { c -> c.isSelected = c.name == selectedCity?.name }
          mDao.insertCities(cities)
        }
        .subscribeOn(Schedulers.io())
        .map { Unit }
  }

  override fun getNearbyCities(latitude: Double, longitude: Double): Observable<List<SameCity>> {
    // The coordinates are not used, and all cached cities are returned.
    return Observable.fromCallable { mDao.getAllCities() }.subscribeOn(Schedulers.io())
  }
}
