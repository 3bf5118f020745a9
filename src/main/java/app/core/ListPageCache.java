/*
 * Stores and returns list page responses keyed by a name and an argument pair.
 */
package app.core;

import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse;

/**
 * 列表分页缓存
 */
public interface ListPageCache {
    void putCached(String name, String arg, ListPageResponse response);

    ListPageResponse getCached(String name, String arg);
}
