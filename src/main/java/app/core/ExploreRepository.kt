/*
 * Source of the explore page, emitted as an Observable of a mixed-list ListPageResponse.
 */
package app.core

import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import rx.Observable

interface ExploreRepository {
    fun fetchListPage(): Observable<ListPageResponse>
}
