/*
 * Adds paged feed loading for a chosen city, by cursor and offset, to the nearby-city lookup.
 */
package app.core

import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.feature.samecity.entities.SameCity
import rx.Observable

/**
 * Source of same city feeds
 */
interface SameCityFeedSource : SameCitySource {
  fun getSameCityFeed(
      city: SameCity,
      cursor: String?,
      offset: Int
  ): Observable<ListPageResponse>
}
