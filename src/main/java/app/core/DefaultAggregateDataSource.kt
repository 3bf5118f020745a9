package app.core

import android.content.Context
import com.landatec.em.api.proto.AggregatePage
import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.core.mixed_list.core.entity.TabResponse
import rx.Observable

/**
 * The aggregate page loader UserNetworkModule and RecommendDataFactory build: the recommendation
 * service and list source it loads from, with the page translators.
 */
class DefaultAggregateDataSource(
    val context: Context,
    val recommendationConfig: RecommendationConfig,
    val pageSource: MixedListPageSource,
    val translators: ConfigStore2
) : AggregateDataSource {

    /** The recommendation service's aggregate page of the home. */
    override fun fetchAggregatePage(limit: Int, offset: Int): Observable<AggregatePage> =
        recommendationConfig.getAggregatePage(limit, offset)

    /** The pages its list source serves, each through the translator set for the page type. */
    override fun fetchListPage(url: String?, offset: String?, pageSize: Int, forceRefresh: Boolean,
                               cacheControl: CacheControl?): Observable<ListPageResponse>? =
        pageSource.fetchListPage(url, offset, pageSize, forceRefresh, cacheControl)
            ?.map { translators.get(it)?.translate(it) ?: it }

    override fun fetchTab(intent: String?, position: Int, cacheControl: CacheControl?): Observable<TabResponse>? =
        pageSource.fetchTab(intent, position, cacheControl)
}
