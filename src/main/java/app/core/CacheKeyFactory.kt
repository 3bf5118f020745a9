package app.core

/**
 * Derives the key a cached ad is stored under.
 */
interface CacheKeyFactory {
    fun createKey(entry: CacheEntry): String
}
