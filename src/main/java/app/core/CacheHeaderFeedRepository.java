/*
 * Adapts feed requests that take a CacheControl enum into FeedService calls that take a
 * Cache-Control header string. toCacheHeader does the mapping for both list pages and tabs.
 */
package app.core;

import androidx.annotation.Nullable;

import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl;
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse;
import com.qualevik.premium.core.mixed_list.core.entity.TabResponse;

import rx.Observable;

public class CacheHeaderFeedRepository implements BaseApi {
  private final FeedService feedService;

  public CacheHeaderFeedRepository(FeedService feedService) {
    this.feedService = feedService;
  }

  @Override
  public Observable<ListPageResponse> fetchListPage(String url, String offset, int pageSize,
      boolean forceRefresh, CacheControl cacheControl) {
    return feedService.fetchListPage(url, offset, pageSize, forceRefresh, toCacheHeader(cacheControl));
  }

  @Override
  public Observable<TabResponse> fetchTab(String intent, int position,
      CacheControl cacheControl) {
    return feedService.fetchTabs(intent, position, toCacheHeader(cacheControl));
  }

  /**
   * Returns null for any value other than NO_CACHE or FORCE_CACHE, which leaves the request
   * without a header. FORCE_CACHE accepts a cached copy of any staleness and, under HTTP rules,
   * forbids going to the network.
   */
  @Nullable
  public static String toCacheHeader(CacheControl cacheControl) {
    String header = null;
    if (cacheControl == CacheControl.NO_CACHE) {
      header = "no-cache";
    } else if (cacheControl == CacheControl.FORCE_CACHE) {
      header = "max-stale=2147483647, only-if-cached";
    }
    return header;
  }
}
