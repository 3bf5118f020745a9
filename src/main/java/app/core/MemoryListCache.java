/*
 * Keeps list pages in an in-memory map keyed by URL and offset, with take-once reads. getCached
 * removes the entry it returns, so each stored page is handed out at most once. The map is created
 * on the first put, and reads made before any put return null.
 */
package app.core;

import android.text.TextUtils;

import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse;
import com.alvatix.util.ProductionEnv;

import java.util.HashMap;
import java.util.Map;

public class MemoryListCache implements ListPageCache {
    private Map<CacheKey, ListPageResponse> cache;

    @Override
    public void putCached(String pageUrl, String offset, ListPageResponse response) {
        CacheKey key = new CacheKey(pageUrl, offset);

        if (cache == null) {
            cache = new HashMap<>();
        }
        ProductionEnv.debugLog("MemoryListCache", "put a cache. url: " + pageUrl + ", offset: " +
                offset + ", response: " + response);
        // A second put under the same URL and offset replaces the earlier page, and a null
        // response is stored but reads back as a miss.
        cache.put(key, response);
    }

    @Override
    public ListPageResponse getCached(String pageUrl, String offset) {
        if (cache == null) {
            return null;
        }

        // This uses remove, not get: after put("u", "0", p), two getCached("u", "0") calls return
        // p and then null.
        ListPageResponse remove = cache.remove(new CacheKey(pageUrl, offset));
        if (remove != null) {
            ProductionEnv.debugLog("MemoryListCache", "pop a cache. url: " + pageUrl + ", offset: " +
                    offset + ", response: " + remove);
        }
        return remove;
    }

    /**
     * Either field may be null: equals uses TextUtils.equals and hashCode maps null to 0, so
     * (null, null) is a usable key and equal keys always share a hash.
     */
    static class CacheKey {
        String url;
        String offset;

        public CacheKey(String url, String offset) {
            this.url = url;
            this.offset = offset;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            CacheKey cacheKey = (CacheKey) o;

            if (!TextUtils.equals(url, cacheKey.url)) {
                return false;
            }
            return TextUtils.equals(offset, cacheKey.offset);

        }

        @Override
        public int hashCode() {
            int result = url != null ? url.hashCode() : 0;
            result = 31 * result + (offset != null ? offset.hashCode() : 0);
            return result;
        }
    }
}
