package app.core

import com.qualevik.premium.feature.samecity.entities.SameCity
import rx.Observable

/**
 * Source that gives nearby cities
 */
interface SameCitySource {
  /**
   * Cities near the given coordinates.
   */
  fun getNearbyCities(latitude: Double, longitude: Double): Observable<List<SameCity>>
}
