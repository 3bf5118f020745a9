/*
 * Tracks how many timeline videos are new since the user last read the timeline and publishes that
 * count through LiveData. Two totals persist in ConfigStore: the last fetched total and the last
 * read total. fetchVideosCount requests the timeline with offset 0 and limit 1, then publishes the
 * fetched total minus the read total, never below 0. markRead copies the fetched total into the
 * read total and publishes 0. getRealUpdateCount stores a given total as both values and returns
 * the difference without publishing.
 */
package app.core

import android.content.Context
import androidx.lifecycle.LiveData
import com.landatec.em.api.proto.VideoPagedList
import com.alvatix.util.ProductionEnv
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers

/**
 * 这个基于一个服务端接口：
 * 获取全部合并时间轴，传 offset = 0, limit = 1，返回中带一个字段 totalItems, 表示视频总数。
 *
 * 这个 totalItems 会加缓存，缓存名 KEY_TIMELINE_VIDEOS_LAST_FETCHED_COUNT
 *
 * 策略：请求这个接口后，更新保存的值，同时设置角标值 = totalItems - lastReadCount（不小于 0）。
 * markRead 时，lastReadCount = 保存的 totalItems，同时把角标清 0。
 */
class TimelineVideoUpdateManager private constructor(context: Context) {
    @Inject
    lateinit var mLocalConfig: ConfigStore

    @Inject
    lateinit var mApiService: RecommendationConfig

    init {
        val injector = ServiceLocator.getUserScopeInjector(context) as Injector
        injector.inject(this)
    }

    private val updateCount = MutableData<Long>()

    fun getUpdateCountLiveData(): LiveData<Long> {
        return updateCount
    }

    /**
     * For example, with fetched 120, read 100 and a badge of 20, markRead sets the read total to
     * 120 and the badge to 0, so a later fetch of 125 shows 5. The value copied is the stored
     * fetched total, not a new request.
     */
    fun markRead() {
        updateCount.value = 0L
        val lastReadCount = mLocalConfig.getLong2(KEY_TIMELINE_VIDEOS_LAST_FETCHED_COUNT, 0)
        mLocalConfig.putLong2(KEY_TIMELINE_VIDEOS_LAST_READ_COUNT, lastReadCount)
        ProductionEnv.debugLog(TAG, "markRead() --> lastReadCount=$lastReadCount")
    }

    /**
     * 保存 realCount 为最新的视频总数并标记为已读，返回与上次已读数的差值（不小于 0）。
     */
    fun getRealUpdateCount(realCount: Long): Long {
        // For example, a stored read total of 100 and realCount 130 returns 30 and stores 130 as
        // both totals, so a second call with 130 returns 0.
        mLocalConfig.putLong2(KEY_TIMELINE_VIDEOS_LAST_FETCHED_COUNT, realCount)
        val lastReadCount = mLocalConfig.getLong2(KEY_TIMELINE_VIDEOS_LAST_READ_COUNT, 0)
        mLocalConfig.putLong2(KEY_TIMELINE_VIDEOS_LAST_READ_COUNT, realCount)
        val count = calculateUpdateCount(realCount, lastReadCount)
        ProductionEnv.debugLog(TAG, "getRealUpdateCount() --> lastReadCount=$lastReadCount, realCount=$realCount, updateCount=$count")
        return count
    }

    /**
     * 拉取 get timeline 接口，只取 total item。
     * 结果返回始终是 mainThread。
     */
    fun fetchVideosCount() {
        ProductionEnv.debugLog(TAG, "fetchVideosCount() --> start")
        val observable = mApiService.getTimeline(0, 1).observeOn(AndroidSchedulers.mainThread())
        RxUtils.subscribe(
            observable
        ) { result: VideoPagedList ->
            val fetchedCount = result.total_items ?: 0L
            val lastReadCount = mLocalConfig.getLong2(KEY_TIMELINE_VIDEOS_LAST_READ_COUNT, 0)
            val notifyCount = calculateUpdateCount(fetchedCount, lastReadCount)
            mLocalConfig.putLong2(KEY_TIMELINE_VIDEOS_LAST_FETCHED_COUNT, fetchedCount)
            ProductionEnv.debugLog(TAG, "fetchVideosCount() <-- fetchedCount=$fetchedCount, lastReadCount=$lastReadCount, notifyCount=$notifyCount")
            updateCount.value = notifyCount
        }
    }

    /**
     * Clamps at zero: fetched 80 and read 100 gives 0 rather than -20, so a shrinking total never
     * shows a negative count.
     */
    private fun calculateUpdateCount(fetchedCount: Long,
                                     lastReadCount: Long): Long {
        val distance = fetchedCount - lastReadCount
        return if (distance <= 0) 0 else distance
    }

    companion object Factory {
        private const val TAG = "TimelineVideoUpdateManager"
        private const val KEY_TIMELINE_VIDEOS_LAST_FETCHED_COUNT = "KEY_TIMELINE_VIDEOS_LAST_FETCHED_COUNT"
        private const val KEY_TIMELINE_VIDEOS_LAST_READ_COUNT = "KEY_TIMELINE_VIDEOS_LAST_READ_COUNT"

        @Volatile
        private var instance: TimelineVideoUpdateManager? = null

        /**
         * Uses double-checked locking: the volatile field is read without a lock, then checked
         * again inside synchronized so only one instance is built. Only the application context is
         * kept, and context arguments on later calls are ignored.
         */
        fun getInstance(context: Context): TimelineVideoUpdateManager {
            return instance ?: synchronized(TimelineVideoUpdateManager::class.java) {
                instance ?: TimelineVideoUpdateManager(context.applicationContext).also { instance = it }
            }
        }
    }

    interface Injector {
        fun inject(service: TimelineVideoUpdateManager)
    }
}
