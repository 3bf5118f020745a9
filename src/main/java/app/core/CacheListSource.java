/*
 * Adapts a ListPageCache into a page source whose Observable, on each subscription, emits the page
 * cached for the URL and offset if there is one and then completes, ignoring page size, the finish
 * flag and cache control.
 */
package app.core;

import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl;
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse;
import com.qualevik.premium.core.mixed_list.core.entity.TabResponse;

import rx.Observable;
import rx.Subscriber;

public class CacheListSource implements BaseApi {
    private final ListPageCache cache;

    public CacheListSource(ListPageCache cache) {
        this.cache = cache;
    }

    @Override
    public Observable<ListPageResponse> fetchListPage(final String pageUrl, final String offset,
                                                      final int pageSize, final boolean loadToFinish,
                                                      final CacheControl cacheControl) {

        return Observable.create(new Observable.OnSubscribe<ListPageResponse>() {
            @Override
            public void call(Subscriber<? super ListPageResponse> subscriber) {
                // The lookup runs at subscribe time, not when fetchListPage is called; with
                // MemoryListCache a hit also removes the entry, so a second subscription finds
                // nothing.
                ListPageResponse cached = cache.getCached(pageUrl, offset);
                if (cached != null) {
                    subscriber.onNext(cached);
                }
                // A miss still completes with no items, which lets a following stream in a concat,
                // such as the network one in CacheFirstListSource, take over.
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<TabResponse> fetchTab(String intent, int position, CacheControl cacheControl) {
        throw new RuntimeException("not implemented");
    }
}
