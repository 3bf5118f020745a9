package app.core

import com.landatec.em.api.proto.AggregatePage
import rx.Observable

/**
 * The aggregate (hashtag, related videos, search) page loader that LoaderFactory and
 * RecommendDataFactory build; the feed repository asks it for list pages and tabs among its sources.
 */
interface AggregateDataSource : BaseApi {
    /** The aggregate page whose feed holds at most limit videos from offset; AggregatePagePreloader fetches it. */
    fun fetchAggregatePage(limit: Int, offset: Int): Observable<AggregatePage>
}
