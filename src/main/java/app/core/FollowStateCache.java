/*
 * Keeps follow state codes per key in an LruCache: markFollowing stores 1, markFollowed 2 and
 * markUnfollowed -1. getState gives 0 for keys that were never stored or have been evicted.
 */
package app.core;

import androidx.collection.LruCache;

public class FollowStateCache {
    /**
     * Beyond 128 entries, the least recently used key is evicted, and getState then returns 0 for
     * it.
     */
    private LruCache<String, Integer> cache = new LruCache<>(128);

    // Returns 0 when no state has been cached for the key.
    public int getState(String loginUid) {
        Integer status = this.cache.get(loginUid);
        if (status == null) {
            return 0;
        }
        return status.intValue();
    }

    public void markFollowed(String loginUid) {
        put(loginUid, 2);
    }

    public void markFollowing(String loginUid) {
        put(loginUid, 1);
    }

    public void markUnfollowed(String loginUid) {
        put(loginUid, -1);
    }

    private void put(String loginUid, int state) {
        // Recreates the cache with the same capacity if the field is null before writing.
        if (this.cache == null) {
            this.cache = new LruCache<>(128);
        }
        this.cache.put(loginUid, Integer.valueOf(state));
    }

    public void clear() {
        this.cache.evictAll();
    }
}
