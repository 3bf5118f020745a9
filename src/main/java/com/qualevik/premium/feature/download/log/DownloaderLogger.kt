/*
 * Reports the lifecycle of one video download as "Task" analytics events, each told apart by an
 * action string and carrying the download's metadata added by applyDownloadInfo. reportStart
 * stamps the start time once. reportOk, reportCancel and a non-forced reportFail each end the
 * session at most once, guarded by hasStarted and hasLogEnd, and derive duration, speed and size
 * from that start time. Counters in the companion object are shared by every instance and compared
 * in checkLogCounts to flag mismatches.
 */
package com.qualevik.premium.feature.download.log

import android.util.Log
import app.core.AccountBinder
import app.core.FollowReporter
import app.core.RandomIdStore
import app.core.RemoteConfigCache
import app.core.ReportEvent
import app.core.ServiceLocator
import app.core.UserComponent
import com.alvatix.premium.log.ReportPropertyBuilder
import com.alvatix.util.ProductionEnv
import com.brarofen.base.config.GlobalConfig
import javax.inject.Inject

class DownloaderLogger(
    private val videoDownloadInfo: VideoDownloadInfo,
    private val downloadMethod: DownloadMethod
) {
  /**
   * Filled in by the init block during construction; applyDownloadInfo reads it for is_followee,
   * so no report can run before injection.
   */
  @Inject lateinit var followController: AccountBinder

  private var hasStarted = false
  /**
   * Set by the first ok, cancel or non-forced fail; after that, any further end report is ignored.
   */
  private var hasLogEnd = false
  var sessionTag: String? = null

  /**
   * The method string is sent as the download_method property on every event.
   */
  enum class DownloadMethod(val method: String) {
    METHOD_NOTIFY(
      "notification",
    ),
    METHOD_POPUP(
      "popup"
    )
  }

  init {
    (ServiceLocator.getUserScopeInjector(GlobalConfig.getAppContext()) as UserComponent)
      .inject(this)
  }

  fun reportChooseFormat() {
    ReportPropertyBuilder.newEvent()
      .setEventName(EV_TASK)
      .setAction("choose_format")
      .applyDownloadInfo(videoDownloadInfo)
      .reportEvent()
  }

  fun reportStart() {
    if (hasStarted) return
    hasStarted = true
    // Stored on the shared info object so the end reports can compute elapsed milliseconds from
    // it.
    videoDownloadInfo.downloadStart = System.currentTimeMillis()
    ReportPropertyBuilder.newEvent()
            .setEventName(EV_TASK)
            .setAction("start")
            .applyDownloadInfo(videoDownloadInfo)
            .reportEvent()
    // Counted in the companion object, so the total spans all logger instances.
    startCount ++
  }

  fun reportCancel(percent: Int, reason: String?, throwable: Throwable?) {
    if (hasStarted && !hasLogEnd) {
      hasLogEnd = true
      val duration =
        System.currentTimeMillis() - videoDownloadInfo.downloadStart
      // Integer division drops the remainder, so 2500 ms is reported as 2 seconds.
      videoDownloadInfo.downloadDuration = duration / 1000
      ReportPropertyBuilder.newEvent()
        .setEventName(EV_TASK)
        .setAction("cancel")
        .setProperty("stack", Log.getStackTraceString(throwable))
        .setProperty("cancel_reason", reason ?: "failed")
        .setProperty("download_percent", percent)
        .setProperty("error", throwable?.toString())
        .setProperty("cause", throwable?.cause?.toString())
        .setProperty("has_report_end", hasLogEnd)
        .applyDownloadInfo(videoDownloadInfo)
        .reportEvent()
      ProductionEnv.debugLog(
        TAG,
        "logCancel reason: " + reason + " percent: " + percent + " hasLogEnd: " + hasLogEnd + " throwable: " + throwable + " cause: " + throwable?.cause
      )
      throwable?.let {
        // Sampled: only when the random id is below the remotely configured range is the exception
        // logged with the content URL.
        if (RandomIdStore.getRandomId() < RemoteConfigCache.getInt("KEY_REPORT_DOWNLOAD_FAIL_RANGE")) {
          ProductionEnv.logException("download cancel " + videoDownloadInfo.contentUrl, it)
        }
      }
      cancelCount ++
      checkLogCounts()
    }

  }

  fun reportOk() {
    if (hasStarted && !hasLogEnd) {
      hasLogEnd = true
      val duration =
        System.currentTimeMillis() - videoDownloadInfo.downloadStart
      // Byte size is turned into KB, for example 5242880 bytes gives 5120.
      val size = videoDownloadInfo.fileSize / 1024
      if (duration > 0 && size > 0) {
        // KB per second: 5120 KB over 2000 ms gives 5120 * 1000 / 2000 = 2560. When either value
        // is zero, the previous speed stays.
        videoDownloadInfo.speed = size * 1000 / duration
      }
      videoDownloadInfo.downloadDuration = duration / 1000
      // Overwrites fileSize in place with MB (5120 KB gives 5), so applyDownloadInfo and any later
      // event see MB, not bytes.
      videoDownloadInfo.fileSize = size / 1024
      ReportPropertyBuilder.newEvent()
              .setEventName(EV_TASK)
              .setAction("ok")
              .applyDownloadInfo(videoDownloadInfo)
              .reportEvent()
      okCount ++
      checkLogCounts()
    }
  }

  // Every started download should end in exactly one of ok, fail or cancel.
  private fun checkLogCounts() {
    // Positive when sessions started but have not ended yet; negative when forced fail reports
    // were counted without a start.
    val error = startCount - okCount - failCount - cancelCount

    // Output is produced only when verbose logging is enabled for TAG.
    if (Log.isLoggable(TAG, Log.VERBOSE)) {
      if (error == 0) {
        Log.v(TAG, "download logger correct")
      }else {
        Log.e(TAG, "error:$error start-${startCount} ok-${okCount} fail-${failCount} cancel-${cancelCount}")
      }
    }
  }

  fun reportFail(percent: Int, throwable: Throwable, forceFinishReport: Boolean = false) {
    // A forced report skips the started/ended bookkeeping.
    if (!forceFinishReport) {
      // A non-forced failure counts only for a started session that has not yet ended.
      if (!hasStarted || hasLogEnd) return
      hasLogEnd = true
    }
    val duration =
      System.currentTimeMillis() - videoDownloadInfo.downloadStart
    videoDownloadInfo.downloadDuration = duration / 1000
    ReportPropertyBuilder.newEvent()
      .setEventName(EV_TASK)
      .setAction("fail")
      .setProperty("stack", Log.getStackTraceString(throwable))
      .setProperty("download_percent", percent)
      .setProperty("error", throwable.message)
      .setProperty("cause", throwable.cause?.message)
      .applyDownloadInfo(videoDownloadInfo)
      .reportEvent()
    // Uses the same sampling check as reportCancel before handing the throwable to
    // throwExceptForDebugging.
    if (RandomIdStore.getRandomId() < RemoteConfigCache.getInt("KEY_REPORT_DOWNLOAD_FAIL_RANGE")) {
      ProductionEnv.throwExceptForDebugging(throwable)
    }
    failCount ++
    checkLogCounts()
  }

  /**
   * Every report goes through this to attach the same metadata. It returns the receiver so the
   * chain can end in reportEvent.
   */
  private fun ReportEvent.applyDownloadInfo (info: VideoDownloadInfo): ReportEvent {
    setReportMeta(info.reportMeta)
    setProperty("format_tag", info.formatTag)
      .setProperty("position_source", info.pos)
      .setProperty("content_id", info.contentId)
      .setProperty("producer_id", info.creatorId)
      .setProperty("server_tag", info.serverTag)
      .setProperty("category", info.category)
      .setProperty("from", info.from)
      .setProperty("scene", info.scene)
      .setProperty("title", info.title)
      .setProperty("content_url", info.contentUrl)
      .setProperty("format_url", info.downloadUrl)
      .setProperty("duration", info.durationSecond)
      .setProperty("file_size", info.fileSize)
      .setProperty("download_duration", info.downloadDuration).setProperty("speed", info.speed)
      .setProperty("download_method", downloadMethod.method)
      .setProperty("topic_name", info.topicName)
      .setProperty(
        "is_followee",
        FollowReporter.isFollowing(info.creatorId, followController, info.isFollowed)
      )
    val bgmId = info.bgmId
    // music_id is added only for a non-null, non-negative id.
    if (bgmId != null && bgmId >= 0) {
      setProperty("music_id", bgmId)
    }
    return this
  }

  /**
   * Touches neither flag nor counter, so it can be reported any number of times.
   */
  fun reportRetry () {
    ReportPropertyBuilder.newEvent()
      .setEventName(EV_TASK)
      .setAction("retry")
      .applyDownloadInfo(videoDownloadInfo)
      .reportEvent()
  }

  fun reportClosePopup(isHaveAdConfig: Boolean, isLoadCompleteAd: Boolean, isDownloadCompleted: Boolean) {
    ReportPropertyBuilder.newEvent()
      .setEventName(EV_TASK)
      .setAction("close_popup")
      .setProperty("is_have_ad_config", isHaveAdConfig)
      .setProperty("is_load_complete_ad", isLoadCompleteAd)
      .setProperty("is_download_complete", isDownloadCompleted)
      .applyDownloadInfo(videoDownloadInfo)
      .reportEvent()
  }

  companion object {
    private const val TAG = "DownloaderLogger"
    private const val EV_TASK = "Task"
    private var startCount = 0
    private var okCount = 0
    private var cancelCount = 0
    private var failCount = 0
  }
}
