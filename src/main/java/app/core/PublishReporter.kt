/*
 * Sends analytics events for the shoot, edit, transcode, upload and publish flow, mostly through
 * ReportPropertyBuilder and SensorsTrackerManager, and in a few cases also to Firebase Analytics.
 * Most methods build one event from an event name, an action and properties, and fire it at once.
 * Events started by createPublishReport also carry publisher_type; methods that build
 * ReportPropertyBuilder directly do not. Elapsed-time properties come from a shared timestamp map:
 * a start or record call stores the current time for a VideoWorkData, and the matching succeed,
 * failed or report call reads and removes it. Each start must therefore come before its end call
 * on the same object, or the duration is reported as 0.
 */
package app.core

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.meicam.sdk.NvsTimeline
import com.qualevik.premium.feature.ugc.UGCHelper
import com.qualevik.premium.feature.ugc.data.VideoWorkData
import com.qualevik.premium.feature.ugc.entity.BgmCategory
import com.qualevik.premium.feature.ugc.view.music.entities.Music
import com.qualevik.premium.feature.ugc.view.music.entities.MusicType
import com.qualevik.premium.feature.ugc.view.topic.SelectTopicItemView
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.snappea.hypercontent_parser.ContentType
import com.alvatix.premium.app.PhoenixApplication
import com.alvatix.premium.log.ReportPropertyBuilder
import com.zhihu.matisse.internal.entity.Item
import kotlin.jvm.JvmStatic

/**
 * PublishReporter provides fluent builders for publish-flow events and maintains timers between
 * actions (for example, "time_consumption").
 */
object PublishReporter {
  /**
   * Start times in epoch milliseconds, keyed by a timer name combined with the source object's
   * hashCode. Each entry lives from a record call until the matching take call removes it.
   */
  private val timestamps = HashMap<String, Long>()

  /**
   * Fills the %d in a KEY_* pattern with source.hashCode(). For example, a hash of 42 gives
   * "KEY_ENCODE_TIME_42". Two sources with equal hash codes share one slot, and a second record
   * before a take overwrites the earlier start.
   */
  private fun recordTimestamp(key: String, source: Any) {
    val tag = String.format(key, source.hashCode())
    timestamps[tag] = System.currentTimeMillis()
  }

  /**
   * Returns the milliseconds since the matching record call and then drops the entry, so a second
   * take returns 0. For example, a start at 1000 and a take at 3500 give 2500. If no start was
   * recorded, or the source's hashCode has changed since then, the result is 0.
   */
  private fun takeTimestampDuration(key: String, source: Any): Long {
    val tag = String.format(key, source.hashCode())
    val start = timestamps[tag]
    val duration = start?.let { System.currentTimeMillis() - it } ?: 0L
    timestamps.remove(tag)
    return duration
  }

  /**
   * Every screen name goes to SensorsTrackerManager. Only "edit.media_effect" is also mirrored to
   * Firebase, with the screen name under "$url".
   */
  fun reportScreenView(screenName: String) {
    SensorsTrackerManager.getInstance()
      .trackViewScreen(screenName, ReportPropertyBuilder.create())
    // deal with sensors BuiltIn event `ViewScreen`
    if ("edit.media_effect" == screenName) {
      val bundle = Bundle().apply { putString("\$url", screenName) }
      FirebaseAnalytics.getInstance(PhoenixApplication.getAppContext())
        .logEvent(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN.eventName, bundle)
    }
  }

  /**
   * Same as reportPublishAction("click"), plus the position_source property.
   */
  fun reportPublishClick(positionSource: String) {
    createPublishReport("click").setProperty("position_source", positionSource)
      .reportEvent()
  }

  fun reportPublishAction(action: String) {
    createPublishReport(action).reportEvent()
  }

  fun reportEditPageLeave() {
    createPublishReport(action = "edit.page.leave").reportEvent()
  }

  fun reportEditPageContinue() {
    createPublishReport(action = "edit.page.continue").reportEvent()
  }

  /**
   * Starts the edit timer that reportEditVideoTime later reads and clears.
   */
  fun recordEditVideoTime(videoWorkData: VideoWorkData) = recordTimestamp(KEY_EDIT_VIDEO_TIME, videoWorkData)

  /**
   * time_consumption is the time since recordEditVideoTime for this same object, or 0 if it was
   * never called. The size, bitrate and duration values come from the original video, not the
   * export.
   */
  fun reportEditVideoTime(videoWorkData: VideoWorkData, action: String) {
    val reportEvent =
      createPublishReport(action)
        .setProperty("time_consumption", takeTimestampDuration(KEY_EDIT_VIDEO_TIME, videoWorkData))
    addOriginalVideoProps(reportEvent, videoWorkData).reportEvent()
  }

  /**
   * Reports the start first, then starts the encode timer that reportTranscodeSucceed or
   * reportTranscodeFailed consumes.
   */
  fun reportTranscodeStart(videoWorkData: VideoWorkData) {
    val reportEvent =
      createPublishReport("transcode")
        .setProperty("action_status", "start")
        .setProperty("\$screen_name", "publish.page")
    addOriginalVideoProps(reportEvent, videoWorkData).reportEvent()
    recordTimestamp(KEY_ENCODE_TIME, videoWorkData)
  }

  /**
   * Uses the exported video's properties, because the transcode has produced the output file by
   * the time this runs.
   */
  fun reportTranscodeSucceed(videoWorkData: VideoWorkData) {
    val reportEvent =
      createPublishReport("transcode")
        .setProperty("action_status", "succeed")
        .setProperty("\$screen_name", "publish.page")
    addExportVideoProps(reportEvent, videoWorkData)
      .setProperty("time_consumption", takeTimestampDuration(KEY_ENCODE_TIME, videoWorkData))
      .reportEvent()
  }

  /**
   * Unlike the succeed path, this attaches the original video's properties, and the timer is read
   * and cleared before they are added.
   */
  fun reportTranscodeFailed(videoWorkData: VideoWorkData, errorMsg: String) {
    val reportEvent =
      createPublishReport("transcode")
        .setProperty("action_status", "failed")
        .setProperty("error", errorMsg)
        .setProperty("\$screen_name", "publish.page")
        .setProperty("time_consumption", takeTimestampDuration(KEY_ENCODE_TIME, videoWorkData))
    addOriginalVideoProps(reportEvent, videoWorkData).reportEvent()
  }

  /**
   * Starts the upload-file timer after reporting; reportUploadVideoSucceed or
   * reportUploadVideoFailed reads it.
   */
  fun reportUploadVideoStart(videoWorkData: VideoWorkData) {
    val reportEvent =
      createPublishReport("upload.video")
        .setProperty("action_status", "start")
        .setProperty("\$screen_name", "publish.page")
    addExportVideoProps(reportEvent, videoWorkData).reportEvent()
    recordTimestamp(KEY_UPLOAD_FILE_TIME, videoWorkData)
  }

  fun reportUploadVideoSucceed(videoWorkData: VideoWorkData) {
    val reportEvent =
      createPublishReport("upload.video")
        .setProperty("action_status", "succeed")
        .setProperty("\$screen_name", "publish.page")
    addExportVideoProps(reportEvent, videoWorkData)
      .setProperty("time_consumption", takeTimestampDuration(KEY_UPLOAD_FILE_TIME, videoWorkData))
      .reportEvent()
  }

  /**
   * The cause property is always a "Class:message" string. When there is no cause, both halves
   * render as "null", giving "null:null".
   */
  fun reportUploadVideoFailed(videoWorkData: VideoWorkData, throwable: Throwable) {
    val reportEvent = createPublishReport("upload.video")
      .setProperty("action_status", "failed")
      .setProperty("error", throwable.message)
      .setProperty("error_name", throwable.javaClass.simpleName)
      .setProperty("cause", "${throwable.cause?.javaClass?.simpleName}:${throwable.cause?.message}")
      .setProperty("\$screen_name", "publish.page")
      .setProperty("time_consumption", takeTimestampDuration(KEY_UPLOAD_FILE_TIME, videoWorkData))
    addExportVideoProps(reportEvent, videoWorkData).reportEvent()
  }

  /**
   * Adds the media and effect counts besides the export properties, then starts the upload-meta
   * timer for the matching succeed or failed call.
   */
  fun reportUploadMetaStart(videoWorkData: VideoWorkData) {
    val reportEvent =
      createPublishReport("upload.meta")
        .setProperty("action_status", "start")
        .setProperty("\$screen_name", "publish.page")
        .setProperty("position_source", videoWorkData.positionSource)
    addVideoCounts(addExportVideoProps(reportEvent, videoWorkData), videoWorkData).reportEvent()
    recordTimestamp(KEY_UPLOAD_META_TIME, videoWorkData)
  }

  /**
   * Ends two timers at once: the upload-meta timer, and the waiting timer started by
   * recordWaitingVideoTime. Either one reads 0 if its start was never recorded. After the Sensors
   * event, a separate Firebase "Publish" event carries only the action and its status.
   */
  fun reportUploadMetaSucceed(contentId : String?, reserved : String?, geoInfo : String?, videoWorkData : VideoWorkData, extra : String?, reportBean : TemplatePublishReport?) {
    val baseEvent =
      createPublishReport("upload.meta")
        .setProperty("action_status", "succeed")
        .setProperty("\$screen_name", "publish.page")
        .setProperty("position_source", videoWorkData.positionSource)
    val reportEvent = addVideoCounts(addExportVideoProps(baseEvent, videoWorkData), videoWorkData)
      .setProperty("time_consumption", takeTimestampDuration(KEY_UPLOAD_META_TIME, videoWorkData))
      .setProperty("waiting_time",takeTimestampDuration(KEY_WAITING_VIDEO_TIME, videoWorkData))
      .setProperty("content_id", contentId)
      .setProperty("geo_info", geoInfo)
      .setProperty("is_edited", videoWorkData.isEdited)
      .addProperty("at_friend_number", AtFriendParser.countAtFriends(videoWorkData.content))

    // Music properties are added only when the work has background music. The id, title and
    // producer may still be null inside it.
    val bgm = videoWorkData.music
    if (bgm != null) {
      reportEvent.setProperty("music_id", bgm.bgm?.id)
      reportEvent.setProperty("music_title", bgm.bgm?.name)
      reportEvent.setProperty("producer_id", bgm.bgm?.user?.id)
      // A CAGEGORY music type reports its category name; any other type reports the type's own
      // value as uni_category.
      if (bgm.musicType == MusicType.CAGEGORY) {
        reportEvent.setProperty("music_category", bgm.categoryName)
      } else {
        reportEvent.setProperty("uni_category", bgm.musicType.type)
      }
    }
    // The extra string is passed to addExtra unchanged when present.
    extra?.let {
      reportEvent.addExtra(it)
    }
    // From the template bean, only the id, name and category fields are copied; its counts and
    // errors are not used here.
    reportBean?.let {
      reportEvent.setProperty("template_id", it.templateId)
      reportEvent.setProperty("template_name", it.templateName)
      reportEvent.setProperty("template_category_id", it.templateCategoryId)
      reportEvent.setProperty("template_category_name", it.templateCategoryName)
    }
    // cnt counts every topic node, while topicNames gets only the nodes that have a name. Two
    // topics where one lacks a name give topic_count 2 but a single name. topicNames stays null
    // when there are no topics, so topic_name is then reported as null.
    var cnt = 0
    var topicNames: ArrayList<String>? = null
    videoWorkData.content?.let { content ->
      ContentParser.parse(content).forEach {
      // Only map nodes are checked, and only those whose "type" equals the topic content type
      // count. All other nodes are skipped.
      if (it is ContentMapNode) {
        val leafType = it.map["type"] as String?
        when (leafType) {
          ContentType.TOPIC.type -> {
              if (topicNames == null) topicNames = ArrayList()
            cnt += 1
            (it.map["name"] as String?)?.let { name -> topicNames?.add(name) }
            }
        }
      }
    }}
    // topic count and topics
    reportEvent.setProperty("topic_name", topicNames?.joinToString(","))
    // For content with topic nodes named "a" and "b", this reports topic_name "a,b" and
    // topic_count 2.
    reportEvent.setProperty("topic_count", cnt)

    reportEvent.reportEvent()
    val bundle =
      Bundle().apply {
        putString("action", "upload.meta")
        putString("action_status", "succeed")
      }
    // Firebase receives a fixed action and status with no video details.
    FirebaseAnalytics.getInstance(PhoenixApplication.getAppContext()).logEvent("Publish", bundle)
  }

  /**
   * Clears both the upload-meta and the waiting timers, as the succeed path does, so a later
   * publish attempt starts from fresh timers.
   */
  fun reportUploadMetaFailed(videoWorkData: VideoWorkData, errorMsg: String) {
    val reportEvent =
      createPublishReport("upload.meta")
        .setProperty("action_status", "failed")
        .setProperty("error", errorMsg)
        .setProperty("\$screen_name", "publish.page")
        .setProperty("position_source", videoWorkData.positionSource)
    addVideoCounts(addExportVideoProps(reportEvent, videoWorkData), videoWorkData)
      .setProperty("time_consumption", takeTimestampDuration(KEY_UPLOAD_META_TIME, videoWorkData))
      .setProperty("waiting_time", takeTimestampDuration(KEY_WAITING_VIDEO_TIME, videoWorkData))
      .reportEvent()
  }

  /**
   * A plain publish event whose only extra property is the error text.
   */
  fun reportCodecError(error: String) {
    createPublishReport("codec.error").setProperty("error", error).reportEvent()
  }

  fun reportShootAction(action: String) {
    createPublishReport(action).reportEvent()
  }

  fun reportEnterShootingPage() {
    createPublishReport("enter.shooting_page").reportEvent()
  }

  fun reportShootStart() {
    createPublishReport("shoot.start").reportEvent()
  }

  /**
   * duration is in milliseconds and is truncated to whole seconds by reportShootFinish.
   */
  fun reportManualShootFinish(duration: Long) {
    reportShootFinish(duration, "manual")
  }

  fun reportTimeoutShootFinish(duration: Long) {
    reportShootFinish(duration, "timeout")
  }

  /**
   * Shared by the manual and timeout finishes. Only the finish_reason string differs between them.
   */
  private fun reportShootFinish(duration: Long, reason: String) {
    createPublishReport("shoot.finish")
      .setProperty("video_duration", toSeconds(duration))
      .setProperty("finish_reason", reason)
      .reportEvent()
  }

  fun reportEarlyShootFinish() {
    createPublishReport("shoot.finish.early").reportEvent()
  }

  fun reportShootError(throwable: Throwable) {
    // The error property uses toString(), which holds the class name and message, rather than the
    // message alone.
    createPublishReport("shoot.error").setProperty("error", throwable.toString()).reportEvent()
  }

  fun reportShootQuit() {
    createPublishReport("shoot.quit").reportEvent()
  }

  fun reportCameraFlip() {
    val event = createPublishReport("shoot.camera.flip")
    event.reportEvent()
  }

  /**
   * Starts the waiting timer, which only the upload-meta succeed and failed reports read and
   * clear.
   */
  fun recordWaitingVideoTime(videoWorkData: VideoWorkData) = recordTimestamp(KEY_WAITING_VIDEO_TIME, videoWorkData)

  /**
   * Each KEY_* pattern has one %d that recordTimestamp and takeTimestampDuration fill with the
   * source's hashCode. Distinct prefixes keep the five timers of one VideoWorkData apart.
   */
  private const val KEY_WAITING_VIDEO_TIME = "KEY_WAITING_VIDEO_TIME_%d"

  private const val KEY_ENCODE_TIME = "KEY_ENCODE_TIME_%d"

  private const val KEY_UPLOAD_FILE_TIME = "KEY_UPLOAD_FILE_TIME_%d"

  private const val KEY_UPLOAD_META_TIME = "KEY_UPLOAD_META_TIME_%d"

  private const val KEY_EDIT_VIDEO_TIME = "KEY_EDIT_VIDEO_TIME_%d"

  /**
   * Writes the original media's values under the same property names that addExportVideoProps
   * uses, so an event carries one set or the other. Null content is passed to extractTitle as an
   * empty string.
   */
  private fun addOriginalVideoProps(event: ReportEvent, videoWorkData: VideoWorkData): ReportEvent {
    return event
      .setProperty("width", videoWorkData.originalWidth)
      .setProperty("height", videoWorkData.originalHeight)
      .setProperty("bitrate", videoWorkData.originalBitrate)
      .setProperty("file_size", videoWorkData.originalFileSize)
      .setProperty("create_method", getCreateMethod(videoWorkData))
      .setProperty("title", ContentParser.extractTitle(videoWorkData.content ?: ""))
      .setProperty("video_duration", toSeconds(videoWorkData.originalDuration))
  }

  /**
   * Mirror of addOriginalVideoProps using the export* fields. The upload reports and the transcode
   * success report use it.
   */
  private fun addExportVideoProps(event: ReportEvent, videoWorkData: VideoWorkData): ReportEvent {
    return event
      .setProperty("width", videoWorkData.exportWidth)
      .setProperty("height", videoWorkData.exportHeight)
      .setProperty("bitrate", videoWorkData.exportBitrate)
      .setProperty("file_size", videoWorkData.exportFileSize)
      .setProperty("create_method", getCreateMethod(videoWorkData))
      .setProperty("title", ContentParser.extractTitle(videoWorkData.content ?: ""))
      .setProperty("video_duration", toSeconds(videoWorkData.exportDuration))
  }

  /**
   * Copies the precomputed counts and effect summaries straight from the work data, without
   * recomputing them.
   */
  private fun addVideoCounts(event: ReportEvent, videoWorkData: VideoWorkData): ReportEvent {
    event.setProperty("video_count", videoWorkData.videoCount)
    event.setProperty("image_count", videoWorkData.imageCount)
    event.setProperty("text_count", videoWorkData.textCount)
    event.setProperty("words_count", videoWorkData.wordsCount)
    event.setProperty("effects_count", videoWorkData.effectsCount)
    event.setProperty("effects_name", videoWorkData.effectsName)
    event.setProperty("effects_duration", videoWorkData.effectsDuration)
    event.setProperty("effects_sum_duration", videoWorkData.effectsSumDuration)
    return event
  }

  /**
   * Integer division truncates toward zero, so 1999 ms gives 1 and 999 ms gives 0.
   */
  private fun toSeconds(millis: Long): Long = millis / 1000

  /**
   * Any createType other than 2, including unknown values, is reported as "video.upload".
   */
  private fun getCreateMethod(videoWorkData: VideoWorkData): String {
    // create type 2 means the video was shot in the app
    return if (videoWorkData.createType != 2) "video.upload"
    else "shoot"
  }

  fun reportBgmClick(music: Music) {
    reportMusicEvent("Click", "bgm", music)
  }

  /**
   * Does nothing when music is null. Otherwise it reports music id, title and producer, plus
   * either music_category or uni_category chosen by type.
   */
  fun reportMusicEvent(event: String, action: String, music: Music?) {
    music?.also {
      ReportPropertyBuilder().setEventName(event).setAction(action)
        .setProperty("music_id", it.bgm?.id)
        .setProperty("music_title", it.bgm?.name)
        .setProperty("producer_id", it.bgm?.user?.id)
        .apply {
          if (it.musicType == MusicType.CAGEGORY) {
            this.setProperty("music_category", it.categoryName)
          } else {
            this.setProperty("uni_category", it.musicType.type)
          }
        }
        .reportEvent()
    }
  }

  /**
   * Does nothing when category is null. uni_category is always the RECD type here, whatever the
   * category is.
   */
  fun reportBgmCategoryEvent(event: String, action: String, category: BgmCategory?) {
    category?.run {
      ReportPropertyBuilder().setEventName(event).setAction(action)
        .setProperty("music_category", this.name)
        .setProperty("uni_category", MusicType.RECD.type)
        .setProperty("position_source", "bgm")
        .reportEvent()
    }
  }

  @JvmStatic
  fun reportUgcEntranceExposure(cardId: Int) {
    ReportPropertyBuilder()
      .setEventName("Exposure")
      .setAction("ugc.entrance")
      .setProperty("card_id", cardId)
      .reportEvent()
  }

  /**
   * The optional topic_music_id and template_id properties are set only when non-null. The
   * Firebase copy carries just the action and card_id.
   */
  @JvmStatic
  fun reportUgcEntranceClick(isLoaded: Boolean, cardId: Int, topicMusicId: Long?, templateId: Long?) {
    ReportPropertyBuilder()
      .setEventName("Click")
      .setAction("ugc.entrance")
      .setProperty("is_load_succeed", isLoaded)
      .setProperty("card_id", cardId)
      .also { builder -> topicMusicId?.let { builder.setProperty("topic_music_id", it) } }
      .also { builder -> templateId?.let { builder.setProperty("template_id", it) } }
      .reportEvent()
    Bundle().apply {
      this.putString("action", "ugc.entrance")
      this.putInt("card_id", cardId)
    }.also { FirebaseAnalytics.getInstance(PhoenixApplication.getAppContext()).logEvent("Click", it) }
  }

  fun reportUgcAction(action: String) {
    createPublishReport(action).reportEvent()
  }

  fun reportGeoSelectionClick() {
    ReportPropertyBuilder()
        .setEventName("Click")
        .setAction("geo.selection_button").reportEvent()
  }

  fun reportGeoSearchClick() {
    ReportPropertyBuilder()
        .setEventName("Click")
        .setAction("geo.search_box").reportEvent()
  }

  fun reportTopicClick(topic: String?) {
      reportTopicItemEvent("Click", topic)
  }

  fun reportTopicItemEvent(event: String, topic: String?) {
    ReportPropertyBuilder()
        .setEventName(event)
        .setAction("topic.item")
        .setProperty("topic_name", topic)
        .reportEvent()
  }

  /**
   * Walks only the children the RecyclerView currently has attached, not the whole adapter. Views
   * that are not SelectTopicItemView are skipped, and a null view reports nothing.
   */
  fun reportTopicExposures(recyclerView: RecyclerView?) {
    recyclerView?.run {
        for (i in 0 until childCount) {
        val v = getChildAt(i) as? SelectTopicItemView ?: continue
        val topic : String? = v.getTopicName()
        reportTopicItemEvent("Exposure", topic)
      }
    }
  }

  /**
   * Screen view with the recommending producer's name and id. Unlike reportScreenView, nothing is
   * sent to Firebase.
   */
  fun reportTrendingTopicList (nickName : String?, producerId : String?) {
        SensorsTrackerManager.getInstance().trackViewScreen("/list/trending_topic",
            ReportPropertyBuilder.create().setProperty("recommend_nickname", nickName).setProperty("recommend_producer_id", producerId)
    )
  }

  fun reportEffectExposure(name : String) {
    ReportPropertyBuilder()
        .setEventName("Publish") // 属于发布转码互动事件
        .setAction("exposure_special_effects") // 特效曝光
        .setProperty("effects_name", name)
        .reportEvent()
  }

  fun reportEffectDownloadSucceed(effect: String?) {
    ReportPropertyBuilder()
        .setEventName("Publish") // 属于发布转码互动事件
        .setAction("download_special_effects_succeed") // 下载特效成功
        .setProperty("effects_name", effect)
        .reportEvent()
  }

  fun reportEffectDownloadFailed(effect : String?, e : Exception?) {
    ReportPropertyBuilder()
        .setEventName("Publish") // 属于发布转码互动事件
        .setAction("download_special_effects_failed") // 下载特效失败
        .setProperty("effects_name", effect)
        .setProperty("error", e?.toString())
        .reportEvent()
  }

  fun reportEffectTimelineDrag() {
    ReportPropertyBuilder()
        .setEventName("Publish") // 属于发布转码互动事件
        .setAction("special_effects_timeline_drag") // 拖动特效时间线
        .reportEvent()
  }

  fun reportEffectUndoClick() {
    ReportPropertyBuilder()
        .setEventName("Publish") // 属于发布转码互动事件
        .setAction("click_special_effects_undo") // 点击撤销特效
        .reportEvent()
  }

  /**
   * effects_duration is sent as a string here, while addEffectStats sends it as a comma-joined
   * string of whole units.
   */
  fun reportEffectPress(name : String, duration : Long) {
    ReportPropertyBuilder()
        .setEventName("Publish") // 属于发布转码互动事件
        .setAction("press_special_effects") // 长按特效
        .setProperty("effects_name", name)
        .setProperty("effects_duration", duration.toString())
        .reportEvent()
  }

  /**
   * With no effect ranges the event is returned unchanged, without any effect properties. Names
   * and durations are comma-joined in the same order, so position i in one list matches position i
   * in the other.
   */
  private fun addEffectStats(event: ReportEvent, video: VideoFxRanger): ReportEvent {
     val list = video.getEffectRanges()
     if (list.isEmpty()) {
         return event
     }
     val effectNames = StringBuilder()
     val effectDurations = StringBuilder()
     var sumDuration = 0L
     for (i in list.indices) {
          val range = list[i]
          if (i > 0) {
            effectNames.append(",")
            effectDurations.append(",")
          }
          effectNames.append(range.name)
          // 时间戳转成秒数
          val duration = (range.endTime - range.startTime) / 1000
          effectDurations.append(duration.toString())
          sumDuration += duration
      }
      event.setProperty("effects_name", effectNames.toString())
      event.setProperty("effects_duration", effectDurations.toString())
      event.setProperty("effects_sum_duration", sumDuration)
      event.setProperty("effects_count", list.size)
      return event
  }

  /**
   * effects_count and the other stats are added only when at least one effect range exists.
   */
  fun reportEffectSave(videoFxRanger: VideoFxRanger) {
      var propEvent: ReportEvent = ReportPropertyBuilder()
          .setEventName("Publish") // 属于发布转码互动事件
          .setAction("save_special_effects") // 保存特效编辑
      propEvent = addEffectStats(propEvent, videoFxRanger)
      propEvent.reportEvent()
  }

  fun  reportWordsTimelineDrag() {
      ReportPropertyBuilder()
          .setEventName("Publish") // 属于发布转码互动事件
          .setAction("add_words_timeline_drag") // 拖动文字时间线
          .reportEvent()
  }

  fun reportAddWordsClick(duration: Long) {
      ReportPropertyBuilder()
          .setEventName("Publish") // 属于发布转码互动事件
          .setAction("click_add_words") // 点击添加文字
          .setProperty("words_duration", duration)
          .reportEvent()
  }

  fun reportCropBoxMove() {
      ReportPropertyBuilder()
          .setEventName("Publish") // 属于发布转码互动事件
          .setAction("crop_box_modify_or_moving") // 调整裁剪框位置
          .setProperty("position_source", "edit_words")
          .reportEvent()
  }

  /**
   * 0 maps to left and 2 to right; every other value, including 1, is reported as center.
   */
  fun  reportWordsAlignClick(align: Int) {
      val action = when (align) {
          0 -> "click_words_left"
          2 -> "click_words_right"
          else -> "click_words_center"
      }
      ReportPropertyBuilder()
          .setEventName("Publish") // 属于发布转码互动事件
          .setAction(action) // 文字左/中/右对齐
          .setProperty("position_source", "edit_words")
          .reportEvent()
  }

  /**
   * The color is sent as its raw Int under color_name.
   */
  fun  reportWordsColorClick(color: Int) {
      ReportPropertyBuilder()
          .setEventName("Publish") // 属于发布转码互动事件
          .setAction("click_words_color") // 修改文字颜色
          .setProperty("color_name", color)
          .reportEvent()
  }

  /**
   * Returns the event unchanged for a null timeline. text_count is the number of captions, and
   * words_count is the total character count of their texts, with a null text counting as 0.
   * Captions "Hi" and "there" give 2 and 7.
   */
  private fun addCaptionStats(event: ReportEvent, timeline: NvsTimeline?): ReportEvent {
    if (timeline == null) {
        return event
    }
    val captions = TimelineCaptions.getCaptions(timeline)
    var count : Int = 0
    for (caption in captions) {
        count += caption.text?.length ?: 0
    }
    event.setProperty("text_count", captions.size)
    event.setProperty("words_count", count)
    return event
  }

  /**
   * Without a timeline, the save event is still sent, just without text_count and words_count.
   */
  fun reportWordsSave(timeline: NvsTimeline?) {
      var propEvent: ReportEvent = ReportPropertyBuilder()
          .setEventName("Publish")
          .setAction("save_edit_words")
      propEvent = addCaptionStats(propEvent, timeline)
      propEvent.reportEvent()
  }

  fun reportSelectedWordsClick(pos: String) {
      ReportPropertyBuilder()
          .setEventName("Publish") // 属于发布转码互动事件
          .setAction("click_selected_words") // 选中文字
          .setProperty("position_source", pos)
          .reportEvent()
  }

  fun reportDeleteWordsClick(pos: String) {
      ReportPropertyBuilder()
          .setEventName("Publish") // 属于发布转码互动事件
          .setAction("click_delete_words") // 点击删除文字
          .setProperty("position_source", pos)
          .reportEvent()
  }

  fun reportEditWordsClick(pos: String) {
      ReportPropertyBuilder()
          .setEventName("Publish") // 属于发布转码互动事件
          .setAction("click_edit_words") // 点击编辑文字
          .setProperty("position_source", pos)
          .reportEvent()
  }

  fun reportDragWordsClick(pos: String) {
      ReportPropertyBuilder()
          .setEventName("Publish") // 属于发布转码互动事件
          .setAction("click_drag_words") // 拖动文字
          .setProperty("position_source", pos)
          .reportEvent()
  }

  fun  reportRotateWordsClick(pos: String) {
      ReportPropertyBuilder()
          .setEventName("Publish") // 属于发布转码互动事件
          .setAction("click_rotate_words") // 旋转文字
          .setProperty("position_source", pos)
          .reportEvent()
  }

  /**
   * Base for the events in the publish flow. It fixes the event name to "Publish" and attaches
   * publisher_type from UGCHelper at build time.
   */
  private fun createPublishReport(action: String): ReportEvent {
    return ReportPropertyBuilder()
      .setEventName("Publish")
      .setAction(action)
      .setProperty("publisher_type", UGCHelper.getContentType())
  }

  /**
   * The video check comes first; an item that is neither video nor image gives an empty string.
   */
  fun getMediaFileType(media: Item): String {
    return if (media.isVideo()) {
      "video"
    } else if (media.isImage()) {
      "image"
    } else {
      ""
    }
  }

  /**
   * A null item reports nothing.
   */
  fun reportMaterialClick(item: Item?, positionSource: String) {
    item?.also {
      ReportPropertyBuilder()
          .setEventName("Publish") // 标准leaf属于发布转码互动事件
          .setAction("click_material") // 点击素材
          .setProperty("position_source", positionSource)
          .setProperty("file_type", getMediaFileType(it))
          .reportEvent()
    }
  }

  /**
   * Same music properties as reportMusicEvent, with a fixed position_source. A null music reports
   * nothing.
   */
  fun reportBgmCollectionClick(action : String, music: Music?) {
      music?.also {
          ReportPropertyBuilder()
              .setEventName("Click") // 标准leaf属于点击事件
              .setAction(action)
              .setProperty("position_source", "bgm_colloection")
              .setProperty("music_id", it.bgm?.id)
              .setProperty("music_title", it.bgm?.name)
              .setProperty("producer_id", it.bgm?.user?.id)
              .apply {
                  if (it.musicType == MusicType.CAGEGORY) {
                      this.setProperty("music_category", it.categoryName)
                  } else {
                      this.setProperty("uni_category", it.musicType.type)
                  }
              }
              .reportEvent()
      }
  }

  /**
   * Unlike the other music reports, this one fires even for null music, with null id, title and
   * producer, and it adds no category.
   */
  fun reportMusicClick(action: String, music: Music?) {
      ReportPropertyBuilder()
          .setEventName("Click") // 标准leaf属于点击事件
          .setAction(action) // 音乐
          .setProperty("music_id", music?.bgm?.id)
          .setProperty("music_title", music?.bgm?.name)
          .setProperty("producer_id", music?.bgm?.user?.id)
          .reportEvent()
  }

  fun reportBgmCollectionEntrance(pos: String) {
      ReportPropertyBuilder()
          .setEventName("Click")
          .setAction("bgm_colloection_entrance")
          .setProperty("position_source", pos)
          .reportEvent()
  }

  fun reportPublishStatementClick() {
      ReportPropertyBuilder()
          .setEventName("Click") // 标准leaf属于点击事件
          .setAction("publish_statement") // 发布说明按钮
          .reportEvent()
  }

  /**
   * Matches reportPublishAction except that no publisher_type is attached.
   */
  fun reportPublishStep(action : String) {
      val eventName = ReportPropertyBuilder()
          .setEventName("Publish")
          .setAction(action)
      eventName.reportEvent()
  }


  fun reportMusicVolumeAdjust(originVolume: Int, musicVolume: Int) {
      ReportPropertyBuilder()
          .setEventName("Publish") // 标准leaf属于发布转码互动事件
          .setAction("music_volume_adjustment") // 音量调节
          .setProperty("origin_volume", originVolume)
          .setProperty("music_volume", musicVolume)
          .reportEvent()
  }

    fun reportAddMaterialClick() {
        ReportPropertyBuilder()
            .setEventName("Publish") // 标准leaf属于发布转码互动事件
            .setAction("click_add_material") // 素材添加
            .reportEvent()
    }

  fun reportPublishActionWithPosition(action: String,  positionSource: String) {
      ReportPropertyBuilder()
          .setEventName("Publish") // 标准leaf属于发布转码互动事件
          .setAction(action)
          .setProperty("position_source", positionSource)
          .reportEvent()
  }

  /**
   * A null list falls back to the current SelectionManager selection. Any item that is not an
   * image counts as a video and adds its duration, which is reported as is rather than in seconds.
   * Two images plus videos of 3000 and 4500 give image_count 2, video_count 2 and video_duration
   * 7500. If both lists are null, all three are 0.
   */
  fun reportTimelineSummary(action: String, positionSource: String, selectedItems: ArrayList<SelectedItem>? = null) {
      val actSelectedItems = selectedItems ?: SelectionManager.getInstance().selectedItems
      var videoCount = 0
      var duration : Long = 0
      var imageCount = 0
      actSelectedItems?.forEach {
          if (it.isImage) ++imageCount else {
              ++videoCount
              duration += it.duration
          }
      }
      ReportPropertyBuilder()
          .setEventName("Publish") // 标准leaf属于发布转码互动事件
          .setAction(action)
          .setProperty("position_source", positionSource)
          .setProperty("video_count", videoCount)
          .setProperty("image_count", imageCount)
          .setProperty("video_duration", duration)
          .reportEvent()
  }

  /**
   * A null item reports nothing.
   */
  fun reportMaterialAction(item: Item?, action: String, positionSource: String) {
      item?.also {
          ReportPropertyBuilder()
              .setEventName("Publish") // 标准leaf属于发布转码互动事件
              .setAction(action)
              .setProperty("file_type", getMediaFileType(item))
              .setProperty("position_source", positionSource)
              .reportEvent()
      }
  }

  fun reportClickPublishTemplate() {
     ReportPropertyBuilder()
         .setEventName("Publish") // 标准leaf属于发布转码互动事件
         .setAction("click_publish_template") // 点击发布页模板tab
         .reportEvent()
  }

  fun reportPublishTemplateGuideExposure() {
      ReportPropertyBuilder()
         .setEventName("Exposure")
         .setAction("publish_template_guide") // 发布页模板选择tab引导气泡
         .reportEvent()
  }

    /**
     * Every template field and count is passed straight through; only templateCategoryName may be
     * null.
     */
    fun reportTemplateEvent(event: String, action: String,
                            templateId: Long,
                            templateName: String,
                            templateCategoryId: Long,
                            templateCategoryName: String?,
                            textCount: Int,
                            wordsCount: Int,
                            effectsName: String,
                            effectsCount: Int) {
      ReportPropertyBuilder()
            .setEventName(event)
            .setAction(action)
            .setProperty("template_id", templateId)
            .setProperty("template_name", templateName)
            .setProperty("template_category_id", templateCategoryId)
            .setProperty("template_category_name", templateCategoryName)
            .setProperty("text_count", textCount)
            .setProperty("words_count", wordsCount)
            .setProperty("effects_name", effectsName)
            .setProperty("effects_count", effectsCount)
            .reportEvent()
    }

    fun reportSelectTemplateNext() {
      ReportPropertyBuilder()
          .setEventName("Publish") // 标准leaf属于发布转码互动事件
          .setAction("click_select_template_next") // 在选择模板页点击下一步
          .reportEvent()
    }

    fun reportTemplateMaterialDelete() {
      ReportPropertyBuilder()
          .setEventName("Publish") // 标准leaf属于发布转码互动事件
          .setAction("click_template_material_delete") // 模板发布页，删除多余素材
          .reportEvent()
    }

  /**
   * Carries the template fields that reportTemplatePublish reports in full and
   * reportUploadMetaSucceed reports in part. Being a data class, equality and hashCode cover all
   * fourteen fields.
   */
  data class TemplatePublishReport(
    val templateId: Long,
    val templateName: String,
    val templateCategoryId: Long,
    val templateCategoryName: String?,
    val videoCount: Int,
    val imageCount: Int,
    val textCount: Int,
    val wordsCount: Int,
    val effectsName: String?,
    val effectsDuration: String?,
    val effectsSumDuration: Long,
    val effectsCount: Int,
    val error: String?,
    val errorNo: String?,
  ) {
    /**
     * Prints the snake_case property names used in the reports, under the
     * TemplatePublishReportBean label.
     */
    override fun toString(): String {
      return "TemplatePublishReportBean(template_id=$templateId, template_name=$templateName, " +
          "template_category_id=$templateCategoryId, template_category_name=$templateCategoryName, " +
          "video_count=$videoCount, image_count=$imageCount, text_count=$textCount, words_count=$wordsCount, " +
          "effects_name=$effectsName, effects_duration=$effectsDuration, " +
          "effects_sum_duration=$effectsSumDuration, effects_count=$effectsCount, error=$error, error_no=$errorNo)"
    }
  }

  /**
   * error and error_no are added only when non-null, so a successful publish reports neither key.
   */
  fun reportTemplatePublish(action: String, reportBean: TemplatePublishReport) {
      val propEvent = ReportPropertyBuilder()
          .setEventName("Publish") // 标准leaf属于发布转码互动事件
          .setAction(action)
          .setProperty("template_id", reportBean.templateId)
          .setProperty("template_name", reportBean.templateName)
          .setProperty("template_category_id", reportBean.templateCategoryId)
          .setProperty("template_category_name", reportBean.templateCategoryName)
          .setProperty("video_count", reportBean.videoCount)
          .setProperty("image_count", reportBean.imageCount)
          .setProperty("text_count", reportBean.textCount)
          .setProperty("words_count", reportBean.wordsCount)
          .setProperty("effects_name", reportBean.effectsName)
          .setProperty("effects_duration", reportBean.effectsDuration)
          .setProperty("effects_sum_duration", reportBean.effectsSumDuration)
          .setProperty("effects_count", reportBean.effectsCount)
          if (reportBean.error != null) {
              propEvent.setProperty("error", reportBean.error)
          }
          if (reportBean.errorNo != null) {
              propEvent.setProperty("error_no", reportBean.errorNo)
          }
          propEvent.reportEvent()
  }
  fun reportRecommendProducer(nickName: String, producerId: String) {
      ReportPropertyBuilder()
          .setEventName("Click") // 标准leaf属于点击事件
          .setAction("recommend_producer") // 点击推荐创作者
          .setProperty("recommend_nickname", nickName)
          .setProperty("recommend_producer_id", producerId)
          .reportEvent()

  }

  /**
   * The three topic-more reports share one action; jump_type tells them apart, and only web and
   * intent carry a content_url.
   */
  fun reportTopicMoreNormal() {
      ReportPropertyBuilder()
          .setEventName("Click") // 标准leaf属于点击事件
          .setAction("topic_detail_more_btn") // 点击话题详情页更多按钮
          .setProperty("jump_type", "normal")
          .reportEvent()
  }

    fun reportTopicMoreWeb(contentUrl: String) {
        ReportPropertyBuilder()
            .setEventName("Click") // 标准leaf属于点击事件
            .setAction("topic_detail_more_btn") // 点击话题详情页更多按钮
            .setProperty("jump_type", "web")
            .setProperty("content_url", contentUrl)
            .reportEvent()
    }

    fun reportTopicMoreIntent(contentUrl: String) {
        ReportPropertyBuilder()
            .setEventName("Click") // 标准leaf属于点击事件
            .setAction("topic_detail_more_btn") // 点击话题详情页更多按钮
            .setProperty("jump_type", "intent")
            .setProperty("content_url", contentUrl)
            .reportEvent()
    }

    /**
     * Both the topic name and id are non-null strings here, unlike reportTopicItemEvent, which
     * accepts a null name.
     */
    fun reportTopicPopupExposure(topicName: String, topicId: String) {
        ReportPropertyBuilder()
            .setEventName("Exposure")
            .setAction("topic_detail_popup")
            .setProperty("topic_name", topicName)
            .setProperty("topic_id", topicId)
            .reportEvent()
    }

}
