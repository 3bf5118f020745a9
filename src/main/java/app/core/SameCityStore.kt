/*
 * Adds local storage of the selected city to the nearby-city lookup. The save calls return
 * Observables that do nothing until subscribed, hence @CheckResult.
 */
package app.core

import androidx.annotation.CheckResult
import com.qualevik.premium.feature.samecity.entities.SameCity
import rx.Observable

/**
 * Store that stores cached city in local
 */
interface SameCityStore : SameCitySource {
  fun getCurrentCity(): Observable<SameCity?>

  @CheckResult
  fun saveCity(city: SameCity): Observable<Unit>

  @CheckResult
  fun saveCities(cities: List<SameCity>): Observable<Unit>
}
