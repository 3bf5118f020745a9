package app.core

import com.qualevik.ads.AdPos

/**
 * Keeps loaded ads for later requests at the same position.
 */
interface AdCache {
    fun get(adPos: AdPos): CacheEntry?

    fun put(key: String, entry: CacheEntry)
}
