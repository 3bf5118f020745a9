package app.core

import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.core.mixed_list.core.entity.TabResponse
import rx.Observable

/**
 * The tabs preloaded for a tab intent, served once each by tabSource() ahead of the network; with
 * nothing preloaded the source declines, so the next source of the feed repository answers.
 */
class AggregateTabPreloader private constructor() {

    private val preloaded = java.util.concurrent.ConcurrentHashMap<String, TabResponse>()

    private val source: BaseApi = object : BaseApi {
        override fun fetchListPage(url: String?, offset: String?, pageSize: Int, forceRefresh: Boolean,
                                   cacheControl: CacheControl?): Observable<ListPageResponse>? = null

        override fun fetchTab(intent: String?, position: Int, cacheControl: CacheControl?): Observable<TabResponse>? {
            if (intent == null || cacheControl == CacheControl.NO_CACHE) return null
            return preloaded.remove(intent)?.let { Observable.just(it) }
        }
    }

    fun tabSource(): BaseApi = source

    companion object {
        private val INSTANCE = AggregateTabPreloader()

        @JvmStatic
        fun getInstance(): AggregateTabPreloader = INSTANCE
    }
}
