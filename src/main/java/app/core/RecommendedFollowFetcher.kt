/*
 * Declares a paged fetch of recommended follow users; coldStarted defaults to false.
 */
package app.core

import com.qualevik.premium.feature.follow.rcmd.entity.RecommendedFollowPage
import rx.Observable

interface RecommendedFollowFetcher {
    fun fetch(
        page: Int,
        size: Int,
        coldStarted: Boolean = false
    ): Observable<RecommendedFollowPage>
}
