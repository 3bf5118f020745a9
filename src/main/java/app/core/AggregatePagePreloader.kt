/*
 * Preloads one aggregate page through an AggregateDataSource and hands parts of it to later
 * requests. preload subscribes a shared subscriber that stores the page and counts down a latch on
 * completion or on error. feedCacheSource then answers the first matching feed-stream tab request
 * with an Observable that blocks on that latch and then either converts the page or throws with
 * the load error as cause. The banner, mini-banner, fixed-icon and feed getters read the stored
 * page directly without waiting, returning null until it has arrived.
 */
package app.core

import android.net.Uri
import com.landatec.em.api.proto.AggregatePage
import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.core.mixed_list.core.entity.TabResponse
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import rx.Observable
import rx.Subscriber

/**
 * Manages aggregate page preloading and caching.
 * Responsible for fetching aggregate page data, providing an API source
 * for the tab request, and building list responses from the preloaded page.
 */
class AggregatePagePreloader {

    companion object {
        /**
         * Created eagerly, so every caller of getInstance shares the same load state and page.
         */
        private val INSTANCE = AggregatePagePreloader()

        @JvmStatic
        fun getInstance(): AggregatePagePreloader {
            return INSTANCE
        }
    }

    @Volatile
    private var aggregatePage: AggregatePage? = null

    @Volatile
    private var loading: Boolean = false

    @Volatile
    private var loadError: Throwable? = null

    @Volatile
    private var loadStarted: Boolean = false

    @Volatile
    private var tabRequested: Boolean = false

    /**
     * Counted down by the subscriber on completion or on error, so anything awaiting it stays
     * blocked until the load ends either way.
     */
    @Volatile
    private var loadLatch: CountDownLatch = CountDownLatch(1)

    private val aggregateSubscriber: Subscriber<AggregatePage> =
        object : Subscriber<AggregatePage>() {
            override fun onNext(page: AggregatePage) {
                aggregatePage = page
            }

            override fun onCompleted() {
                loadLatch.countDown()
            }

            override fun onError(e: Throwable) {
                loadLatch.countDown()
                loadError = e
            }
        }

    /**
     * API source that serves the first feed-stream tab request from the preloaded page,
     * waiting for the preload to finish.
     */
    val feedCacheSource: BaseApi = object : BaseApi {

        override fun fetchTab(
            tabName: String?,
            postId: Int,
            cacheControl: CacheControl?,
        ): Observable<TabResponse>? {
            // Returning null means this source does not serve the request; it only serves one once
            // preload has begun.
            if (!isLoading || !loadStarted) return null
            if (tabRequested) return null
            if (tabName != null && !tabName.contains("/tab/feedStream")) return null
            // The check is repeated under the lock so that only one concurrent caller can claim
            // the single preloaded tab response; the unlocked check above is just a fast path.
            synchronized(this) {
                if (tabRequested) return null
                tabRequested = true
                return Observable.fromCallable<TabResponse>(object : Callable<TabResponse> {
                    override fun call(): TabResponse {
                        // Runs on the subscribing scheduler's thread and blocks it until the
                        // preload finishes or fails.
                        loadLatch.await()
                        // hasTabData also needs a non-empty tab list, so an empty page fails the
                        // same way as a load error, and loadError may then be null.
                        if (!hasTabData) {
                            throw RuntimeException("preload request failed", loadError)
                        }
                        val page = aggregatePage!!
                        return page.toTabResponse()
                    }
                }).subscribeOn(MainThreadHandler.scheduler)
            }
        }

        override fun fetchListPage(
            tabKey: String?,
            listKey: String?,
            postId: Int,
            forceRefresh: Boolean,
            cacheControl: CacheControl?,
        ): Observable<ListPageResponse>? {
            // List pages are never served from this source.
            return null
        }
    }

    val isLoading: Boolean
        get() = loading

    fun preload(dataSource: AggregateDataSource) {
        // Only the first call starts a load; later calls, including calls after clear, are
        // ignored.
        if (loadStarted) return
        loading = true
        dataSource.fetchAggregatePage(10, 0).subscribe(aggregateSubscriber)
        loadStarted = true
    }

    val hasTabData: Boolean
        get() = loading && aggregatePage != null && aggregatePage?.tab?.isNotEmpty() == true

    val hasFeedData: Boolean
        get() = loading && aggregatePage != null && aggregatePage?.tab?.isNotEmpty() == true
                && aggregatePage?.feed?.data?.isNotEmpty() == true

    /**
     * Clear preload cache.
     */
    fun clear() {
        // Only the page is dropped; loading, loadStarted and tabRequested keep their values, so
        // the getters then return null and preload does not start a new load.
        aggregatePage = null
    }

    // ---- list responses built from the preloaded page ----

    fun getBannerResponse(url: String?): ListPageResponse? {
        // Each getter returns null when the url is null or the matching part of the page has not
        // arrived yet.
        if (url == null) return null
        val uri = Uri.parse(url) ?: return null
        val banner = aggregatePage?.banner ?: return null
        return banner.toListPageResponse(uri)
    }

    fun getMiniBannerResponse(url: String?): ListPageResponse? {
        if (url == null) return null
        val uri = Uri.parse(url) ?: return null
        val miniBanner = aggregatePage?.miniBanner ?: return null
        return miniBanner.toListPageResponse(uri)
    }

    fun getFixedIconResponse(url: String?): ListPageResponse? {
        if (url == null) return null
        val uri = Uri.parse(url) ?: return null
        val fixedIcon = aggregatePage?.fixedIcon ?: return null
        return fixedIcon.toListPageResponse(uri)
    }

    fun getFeedResponse(url: String?, maxData: Int, isHomePage: Boolean): ListPageResponse? {
        if (url == null) return null
        val uri = Uri.parse(url) ?: return null
        val feed = aggregatePage?.feed ?: return null
        return feed.toFeedStreamListPageResponse(uri, isHomePage)
    }

}
