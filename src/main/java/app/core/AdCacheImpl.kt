package app.core

import com.qualevik.ads.AdPos

/**
 * Keeps loaded ads in memory under their keys, oldest first. A get pops the oldest entry of the
 * position, so each cached ad is served once.
 */
class AdCacheImpl : AdCache {
    private val entries = LinkedHashMap<String, CacheEntry>()

    @Synchronized
    override fun get(adPos: AdPos): CacheEntry? {
        val iterator = entries.values.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.adPos == adPos) {
                iterator.remove()
                return entry
            }
        }
        return null
    }

    @Synchronized
    override fun put(key: String, entry: CacheEntry) {
        // A new entry under an existing key replaces it and moves to the end.
        entries.remove(key)
        entries[key] = entry
    }
}
