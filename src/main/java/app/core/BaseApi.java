/*
 * Defines a list-page and tab source whose methods return RxJava Observables, where a null return
 * (allowed by @Nullable) means this source cannot serve the request.
 */
package app.core;

import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl;
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse;
import com.qualevik.premium.core.mixed_list.core.entity.TabResponse;

import javax.annotation.Nullable;

import rx.Observable;

public interface BaseApi {
    @Nullable
    Observable<ListPageResponse> fetchListPage(String url, String offset, int pageSize, boolean
            forceRefresh, CacheControl cacheControl);
    
    @Nullable
    Observable<TabResponse> fetchTab(String intent, int position, CacheControl cacheControl);
}
