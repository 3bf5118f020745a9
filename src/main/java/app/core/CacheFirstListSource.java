/*
 * Serves list pages cache-first: the cache source is tried, and only if it yields no page does the
 * network source answer. NO_CACHE requests skip the cache and go straight to the network. Tabs
 * always come from the network source, and the cache source is never asked for them.
 */
package app.core;

import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl;
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse;
import com.qualevik.premium.core.mixed_list.core.entity.TabResponse;

import rx.Observable;

public class CacheFirstListSource implements BaseApi {
    private final BaseApi networkSource;
    private final BaseApi cacheSource;

    public CacheFirstListSource(BaseApi networkSource, BaseApi cacheSource) {
        this.networkSource = networkSource;
        this.cacheSource = cacheSource;
    }

    @Override
    public Observable<ListPageResponse> fetchListPage(final String pageUrl,
                                                      final String offset,
                                                      final int pageSize,
                                                      final boolean loadToFinish,
                                                      final CacheControl cacheControl) {
        // A null URL yields null instead of an Observable, the interface's signal that this source
        // cannot serve the request.
        if (pageUrl == null) {
            return null;
        }

        // The network Observable is returned unchanged here, with no cache lookup wrapped around
        // it.
        if (cacheControl == CacheControl.NO_CACHE) {
            return networkSource.fetchListPage(pageUrl, offset, pageSize, loadToFinish, cacheControl);
        }

        Observable<ListPageResponse> cache =
                cacheSource.fetchListPage(pageUrl, offset, pageSize, loadToFinish, cacheControl);

        // Both Observables are built up front, but concat subscribes to the network one only after
        // the cache one completes, and first unsubscribes on the first match, so a cache hit never
        // subscribes to the network Observable.
        Observable<ListPageResponse> http =
                networkSource.fetchListPage(pageUrl, offset, pageSize, loadToFinish, cacheControl);


        // If both streams complete without a matching item, first(predicate) in RxJava 1 signals
        // NoSuchElementException instead of completing empty.
        return Observable.concat(cache, http).first(listPageResponse -> hasResponse(listPageResponse));
    }

    private static Boolean hasResponse(ListPageResponse listPageResponse) {
        return listPageResponse != null;
    }

    @Override
    public Observable<TabResponse> fetchTab(final String intent, final int cardId, final
    CacheControl cacheControl) {
        // The parameter named cardId is passed on as the interface's position argument.
        return networkSource.fetchTab(intent, cardId, cacheControl);
    }
}
