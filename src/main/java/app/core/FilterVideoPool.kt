/*
 * Keeps a time-limited set of video ids in the FilterVideo table, split into played and exposure
 * types whose lifetimes come from remote config. Adding a video stamps its row with the current
 * time. Each lookup first deletes rows of both types past their lifetime, then checks whether the
 * id remains.
 */
package app.core

import androidx.annotation.WorkerThread
import com.qualevik.premium.core.IFilterVideoPool
import com.qualevik.premium.core.mixed_list.data.filter.FilterVideoConfig
import com.alvatix.util.ProductionEnv

class FilterVideoPool(
    private val filterVideoDao: FilterVideoDao,
    private val remoteConfig: RemoteConfigReader
): IFilterVideoPool {

    /**
     * Read once on first use, with DEFAULT when the config is missing; later config changes are
     * not seen by this instance.
     */
    private val mFilterVideoConfig: FilterVideoConfig by lazy {
        remoteConfig.getObject(
            KEY_FILTER_VIDEO_CONFIG, FilterVideoConfig::class.java
        ) ?: FilterVideoConfig.DEFAULT
    }

    @WorkerThread
    override fun addVideo(videoId: String, type: IFilterVideoPool.Type) {
        val modifiedTime = System.currentTimeMillis()
        val filterVideo =
            FilterVideo(videoId, type.name, modifiedTime)
        ProductionEnv.debugLog(FILTER_VIDEO_TAG, "add video to filter pool: $filterVideo")
        // REPLACE on the vid and type key refreshes the time, which restarts that row's lifetime.
        filterVideoDao.insert(filterVideo)
    }

    @WorkerThread
    override fun containsVideo(videoId: String): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        // Purging before the lookup keeps expired rows from counting as present.
        removeExpired(currentTimeMillis)
        val found = (filterVideoDao.findVideoId(videoId) != null)
        ProductionEnv.debugLog(FILTER_VIDEO_TAG, "find video in filter pool: $found")
        return found
    }

    @WorkerThread
    private fun removeExpired(currentTime: Long) {
        val playedRemoved = filterVideoDao.deleteExpired(
            IFilterVideoPool.Type.VIDEO_PLAY.name, currentTime,
            mFilterVideoConfig.playedExpiredTime.expiredMillis()
        )
        val exposureRemoved = filterVideoDao.deleteExpired(
            IFilterVideoPool.Type.EXPOSURE.name, currentTime,
            mFilterVideoConfig.exposureExpiredTime.expiredMillis()
        )
        ProductionEnv.debugLog(FILTER_VIDEO_TAG, "Try remove invalid video --> Exposure: $exposureRemoved, Played: $playedRemoved")
    }

    /**
     * Turns a count of days into milliseconds; for example, 7 gives 604,800,000.
     */
    private fun Int.expiredMillis(): Long {
        return this * 24 * 60 * 60 * 1000L
    }

    companion object {
        private const val KEY_FILTER_VIDEO_CONFIG = "KEY_FILTER_VIDEO_CONFIG"
        private const val FILTER_VIDEO_TAG = "FilterVideoPool"
    }
}
