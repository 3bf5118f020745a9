package app.core;

import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse;
import com.qualevik.premium.core.mixed_list.core.entity.TabResponse;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The adapter API's list calls: a page of a card list by its url, starting at offset, and the tabs
 * of a multi-tab page. A null offset asks for the first page; the cache header may be null.
 */
public interface FeedService {
    @GET
    Observable<ListPageResponse> fetchListPage(@Url String url, @Query("offset") String offset,
            @Query("limit") int limit, @Query("refresh") boolean refresh,
            @Header("Cache-Control") String cacheControl);

    @GET
    Observable<TabResponse> fetchTabs(@Url String url, @Query("pos") int position,
            @Header("Cache-Control") String cacheControl);
}
