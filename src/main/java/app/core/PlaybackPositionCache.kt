/*
 * Remembers a resume position for each URL in a 100-entry LRU cache and forgets it once playback
 * nears the end.
 */
package app.core

import android.util.LruCache

object PlaybackPositionCache {
    private const val FINISH_EDGE_MS = 5 * 1000L

    private val urlPositionCache = LruCache<String, Long>(100)

    fun savePosition(url: String, position: Long, duration: Long) {
        if (duration > 0 && position >= 0) {
            when {
                // For example, duration 60000 and position 56000 leave 4000 ms, which is under
                // 5000, so the entry is dropped and getPosition returns 0.
                duration - position < FINISH_EDGE_MS -> removePosition(url)
                else -> urlPositionCache.put(url, position)
            }
        }
    }

    fun getPosition(url: String): Long {
        return urlPositionCache.get(url) ?: 0L
    }

    private fun removePosition(url: String) {
        urlPositionCache.remove(url)
    }
}
