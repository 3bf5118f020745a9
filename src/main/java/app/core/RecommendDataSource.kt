/*
 * Contract for loading a recommendation list page, given an integer search flag.
 */
package app.core

import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import rx.Observable

interface RecommendDataSource {
    fun getRecommendPage(idSearchEnable: Int): Observable<ListPageResponse>
}
