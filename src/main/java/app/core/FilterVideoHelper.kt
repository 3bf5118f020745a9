/*
 * Decides whether a video should be hidden from a list, and records videos into a filter pool that
 * later checks consult. A single shared instance reads a FilterVideoConfig once, lazily, and asks
 * the pool for membership. A video is filtered only when the config is enabled, its source flag is
 * in the config's flag list, and its id is already in the pool. addToPool applies the same
 * enable-and-flag gate before writing to the pool.
 */
package app.core

import android.content.Context
import androidx.annotation.WorkerThread
import com.qualevik.premium.core.IFilterVideoPool
import com.qualevik.premium.core.mixed_list.data.filter.FilterVideoConfig
import com.alvatix.exoplayer.impl.VideoDetailInfo
import com.alvatix.premium.log.ReportPropertyBuilder
import com.alvatix.util.ProductionEnv
import java.util.concurrent.Callable
import rx.Observable

/**
 * Adds videos to a filter pool and tells whether a video should be filtered out,
 * as enabled and configured by [FilterVideoConfig].
 */
class FilterVideoHelper(context: Context) {

  companion object {
    private val TAG = "FilterVideoHelper"

    @Volatile
    private var instance: FilterVideoHelper? = null

    /**
     * Double-checked locking: the unsynchronized null test avoids locking once the instance
     * exists, and the second test inside the lock stops two racing callers from each creating one.
     * Only the application context is kept, so a short-lived context passed in first is not held.
     */
    @JvmStatic
    fun getInstance(context: Context): FilterVideoHelper {
      if (instance == null) {
        synchronized(FilterVideoHelper::class.java) {
          if (instance == null) {
            instance = FilterVideoHelper(context.applicationContext)
          }
        }
      }
      return instance!!
    }
  }

  private val context: Context
  /**
   * Resolved on first use, so building the helper does not touch the service locator.
   */
  private val mFilterVideoPool: IFilterVideoPool by lazy {
    ServiceLocator.getService<AppComponent>(context).getFilterVideoPool()
  }
  /**
   * The config is read once and kept for the instance's lifetime. If the remote config has none,
   * defaultConfig() is used.
   */
  private val mFilterVideoConfig: FilterVideoConfig by lazy {
    ServiceLocator.getService<AppComponent>(context).getRemoteConfigReader().getObject(
      "KEY_FILTER_VIDEO_CONFIG",
      FilterVideoConfig::class.java
    ) ?: FilterVideoConfig.defaultConfig()
  }

  init {
    this.context = context
  }

  private fun isEnabled(): Boolean = mFilterVideoConfig.enable

  @WorkerThread
  fun shouldFilter(videoDetailInfo: VideoDetailInfo): Boolean =
    shouldFilterVideo(videoDetailInfo.videoId, videoDetailInfo.mVideoSourceFlag, videoDetailInfo.meta)

  @WorkerThread
  fun shouldFilterVideo(
    videoId: String?,
    videoSourceFlag: String?,
    meta: String?
  ): Boolean {
    // With the feature disabled, neither the pool nor the flag check runs, so no event is
    // reported.
    if (!isEnabled()) {
      return false
    }
    if (videoId == null) {
      return false
    }

    // Both conditions are computed before combining them so that the debug log shows each part.
    // For example, a flag in filterFlagList with a video id missing from the pool gives false.
    val isFilteredSourceFlag = isFilteredSourceFlag(videoSourceFlag)
    val isInPool = mFilterVideoPool.containsVideo(videoId!!)
    val finalResult = isFilteredSourceFlag && isInPool
    ProductionEnv.debugLog(
      TAG,
      "Check should filter video: $finalResult --> {flag:$videoSourceFlag($isFilteredSourceFlag), vid:$videoId($isInPool)}"
    )

    // A "Filter" event is reported only for videos that are actually filtered out.
    if (finalResult) {
      reportFilterEvent(videoId, videoSourceFlag, meta)
    }

    return finalResult
  }

  fun addToPool(videoDetailInfo: VideoDetailInfo, type: IFilterVideoPool.Type) {
    val isFilterable = isFilterable(videoDetailInfo)
    ProductionEnv.debugLog(
      TAG,
      "Try add to video pool: $isFilterable --> {flag:${videoDetailInfo.mVideoSourceFlag}, vid:${videoDetailInfo.videoId}, type:$type}"
    )
    if (!isFilterable) {
      return
    }

    // The pool write runs through Observable.fromCallable on MainThreadHandler.scheduler. Its
    // result is discarded by EmptyAction1, so the caller does not wait for it.
    Observable.fromCallable(Callable {
      mFilterVideoPool.addVideo(videoDetailInfo.videoId, type)
    }).subscribeOn(MainThreadHandler.scheduler).subscribe(EmptyAction1.instance())
  }

  private fun reportFilterEvent(videoId: String?, videoSourceFlag: String?, meta: String?) {
    ReportPropertyBuilder.create()
      .setEventName("Filter")
      .setProperty("content_id", videoId)
      .setProperty("video_source_flag", videoSourceFlag ?: "FLAG_NOT_SET")
      .setMeta(meta).reportEvent()
  }

  private fun isFilteredSourceFlag(videoSourceFlag: String?): Boolean {
    // A missing flag, null or "FLAG_NOT_SET", goes to throwExceptForDebugging. If that call
    // returns, the lookup still runs and gives false unless the list holds that value.
    if (videoSourceFlag == null || videoSourceFlag == "FLAG_NOT_SET") {
      ProductionEnv.throwExceptForDebugging(IllegalStateException("videoSourceFlag must be set!"))
    }
    return mFilterVideoConfig.filterFlagList.contains(videoSourceFlag)
  }

  private fun isFilterable(info: VideoDetailInfo?): Boolean {
    if (!isEnabled()) {
      return false
    }
    if (info == null) {
      return false
    }
    return isFilteredSourceFlag(info.mVideoSourceFlag)
  }
}
