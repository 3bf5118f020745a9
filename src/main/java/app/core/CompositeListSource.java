/*
 * Chains several sources and, for each request, returns the first non-null Observable, asking
 * sources in the order given to the constructor. A source opts out only by returning null. This is
 * not a fallback on errors or empty results, since the chosen Observable is handed back as is.
 */
package app.core;

import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl;
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse;
import com.qualevik.premium.core.mixed_list.core.entity.TabResponse;

import rx.Observable;

public class CompositeListSource implements BaseApi {
    private final BaseApi[] sources;

    public CompositeListSource(BaseApi... sources) {
        this.sources = sources;
    }

    @Override
    public Observable<ListPageResponse> fetchListPage(final String pageUrl, final String offset,
                                                      final int pageSize,
                                                      final boolean loadToFinish,
                                                      final CacheControl cacheControl) {
        for (BaseApi source : sources) {
            Observable<ListPageResponse> rv =
                    source.fetchListPage(pageUrl, offset, pageSize, loadToFinish, cacheControl);
            // Once a source answers, later sources are never asked, even if its Observable later
            // emits nothing or fails.
            if (rv != null) {
                return rv;
            }
        }
        // With no sources, or with every source returning null, the caller gets null.
        return null;
    }

    @Override
    public Observable<TabResponse> fetchTab(final String intent, final int chartId,
                                            final CacheControl cacheControl) {
        for (BaseApi source : sources) {
            // Tabs follow the same first-non-null order as list pages.
            Observable<TabResponse> rv = source.fetchTab(intent, chartId, cacheControl);
            if (rv != null) {
                return rv;
            }
        }
        return null;
    }
}
