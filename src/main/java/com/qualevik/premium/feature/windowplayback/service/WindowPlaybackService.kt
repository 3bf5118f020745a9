/*
 * Runs window-mode playback as a foreground service and mirrors it in a custom status-bar
 * notification whose buttons send intents back to this same service. startWindowPlayback starts it
 * with a WINDOW_PLAY intent, which posts the foreground notification, resolves the list key and
 * hands list and play info to the controller. The controller then calls back through
 * VideoDetailCallback2, and each callback edits the shared RemoteViews and re-posts the
 * notification under one fixed ID. Button actions that arrive later are forwarded to the
 * controller and reported with the current video when one is known.
 */
package com.qualevik.premium.feature.windowplayback.service

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.IBinder
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.NotificationTarget

import com.alvatix.exoplayer.impl.VideoDetailInfo
import com.alvatix.exoplayer.impl.VideoPlayInfo
import com.alvatix.premium.NavigationManager
import com.alvatix.premium.fcm.NotificationChannelManager
import com.alvatix.util.ProductionEnv
import com.vstatus.premium.R

import javax.inject.Inject

import app.core.AppComponent
import app.core.ServiceLocator
import app.core.SyncListHelper
import app.core.PipPlaybackCallback
import app.core.WindowPlaybackController
import app.core.PipReporter
import app.core.VideoDetailCallback2

/**
 * MODEL: WINDOW
 * 窗口模式在页面不可见时，可以在状态栏常驻一个快捷入口，用于再次进入窗口。
 */
class WindowPlaybackService : Service(), VideoDetailCallback2 {

  /**
   * Filled by the injection in onCreate; playFromIntent uses it to turn the list key into list
   * info.
   */
  @Inject
  lateinit var mSyncListHelper: SyncListHelper

  /**
   * Created in onCreate and used by every action; it holds a WindowPlaybackController behind the
   * callback interface type.
   */
  private lateinit var mPlaybackController: PipPlaybackCallback
  private lateinit var mNotificationManager: NotificationManagerCompat

  /**
   * Both stay null until WINDOW_PLAY builds the notification, so callbacks that arrive earlier
   * change nothing on screen.
   */
  private var notification: Notification? = null
  private var notificationViews: RemoteViews? = null
  private var currentVideo: VideoDetailInfo? = null

  override fun onCreate() {
    super.onCreate()
    (ServiceLocator.getService(applicationContext) as AppComponent).inject(this)
    mPlaybackController = WindowPlaybackController(this)
    mNotificationManager = NotificationManagerCompat.from(this)
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    // A null intent or action is ignored, and START_NOT_STICKY asks the system not to recreate the
    // service after it is killed unless new intents are pending.
    if (intent == null || intent.action == null) {
      return START_NOT_STICKY
    }

    val action = intent.action
    ProductionEnv.debugLog("WindowPlaybackService", "action: $action")
    when (action) {
      "com.vstatus.premium.WINDOW_PLAY" -> {
        val notification = buildNotification()
        // startForeground runs before the extras are checked, so the notification is posted even
        // when playFromIntent later cancels it; the stored field lets later callbacks re-post it.
        startForeground(NOTIFICATION_ID, notification)
        this.notification = notification
        playFromIntent(intent)
      }
      "com.vstatus.premium.PLAY_PREVIOUS" -> {
        mPlaybackController.onPrevious()
        // Reports are sent only after onVideoChanged has set currentVideo.
        currentVideo?.let { PipReporter.reportNotificationPrevious(it) }
      }
      "com.vstatus.premium.PLAY_NEXT" -> {
        mPlaybackController.onNext()
        currentVideo?.let { PipReporter.reportNotificationNext(it) }
      }
      "com.vstatus.premium.RESUME_OR_PAUSE" -> {
        // The toggle follows the controller's actual state rather than the icon on screen.
        if (mPlaybackController.isPlaying()) {
          mPlaybackController.onPause()
          currentVideo?.let { PipReporter.reportNotificationPause(it) }
        } else {
          mPlaybackController.onPlay()
          currentVideo?.let { PipReporter.reportNotificationResume(it) }
        }
      }
      "com.vstatus.premium.TO_DETAIL_SCENE" -> {
        mPlaybackController.onSwitchToDetail()
        currentVideo?.let { PipReporter.reportNotificationEnterDetail(it) }
      }
      "com.vstatus.premium.WINDOW_NOTIFICATION_STOP" -> {
        currentVideo?.let { PipReporter.reportNotificationClose(it) }
        mPlaybackController.onClose()
      }
    }
    return START_NOT_STICKY
  }

  /**
   * Each of the three checks cancels the notification and returns before the controller is called,
   * so a bad intent starts no playback; the key and list info go into the debug exception for
   * context.
   */
  private fun playFromIntent(intent: Intent) {
    val key = intent.getStringExtra("key.sync_list.detail")
    if (key.isNullOrEmpty()) {
      mNotificationManager.cancel(NOTIFICATION_ID)
      ProductionEnv.throwExceptForDebugging(IllegalArgumentException("Key can't be NULL"))
      return
    }

    val listInfo = mSyncListHelper.getListInfoForDetail(key)
    if (listInfo == null) {
      mNotificationManager.cancel(NOTIFICATION_ID)
      ProductionEnv.throwExceptForDebugging(IllegalArgumentException("ListInfo can't be NULL, key: $key"))
      return
    }

    val videoPlayInfo = intent.getParcelableExtra<VideoPlayInfo>("video_play_info")
    if (videoPlayInfo == null) {
      mNotificationManager.cancel(NOTIFICATION_ID)
      ProductionEnv.throwExceptForDebugging(
          IllegalArgumentException("VideoPlayInfo not found. key: $key, ListInfo: $listInfo"))
      return
    }

    // The callback is set before playVideo, so callbacks made during playVideo can reach this
    // service.
    mPlaybackController.setCallback(this)
    mPlaybackController.playVideo(listInfo, videoPlayInfo)
  }

  /**
   * Every button uses request code 0, and the PendingIntents stay distinct because their actions
   * differ. FLAG_ONE_SHOT makes each one usable once, and updateNotificationViews builds fresh
   * ones on every update.
   */
  private fun buildActionIntent(action: String): PendingIntent {
    val intent = Intent()
    intent.action = action
    intent.setClass(this, WindowPlaybackService::class.java)
    return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_ONE_SHOT)
  }

  private fun buildNotification(): Notification {
    // Kept in a field because later callbacks edit this same RemoteViews instance and re-post the
    // notification that shows it.
    notificationViews = RemoteViews(packageName, R.layout.layout_window_playback_notification)
    return NotificationCompat.Builder(
        this,
        NotificationChannelManager.Channel.OVERLAY_WINDOW.getChannelId(this))
        .setSmallIcon(com.brarofen.base.R.drawable.ic_stat)
        .setPriority(NotificationCompat.PRIORITY_LOW)
        .setContent(notificationViews)
        .setShowWhen(false)
        .setDefaults(0)
        .setSound(null)
        .setContentIntent(buildActionIntent("com.vstatus.premium.TO_DETAIL_SCENE"))
        .build()
  }

  /**
   * Click targets are re-bound each time before the notification is re-posted under
   * NOTIFICATION_ID, which replaces the one shown; a failure from notify goes to
   * throwExceptForDebugging instead of escaping.
   */
  private fun updateNotificationViews() {
    notificationViews?.run {
      setOnClickPendingIntent(com.vstatus.premium.R.id.iv_close, buildActionIntent("com.vstatus.premium.WINDOW_NOTIFICATION_STOP"))
      setOnClickPendingIntent(com.vstatus.premium.R.id.iv_play_next, buildActionIntent("com.vstatus.premium.PLAY_NEXT"))
      setOnClickPendingIntent(com.vstatus.premium.R.id.iv_play_previous, buildActionIntent("com.vstatus.premium.PLAY_PREVIOUS"))
      setOnClickPendingIntent(com.vstatus.premium.R.id.iv_play_pause, buildActionIntent("com.vstatus.premium.RESUME_OR_PAUSE"))
    }
    try {
      notification?.let { mNotificationManager.notify(NOTIFICATION_ID, it) }
    } catch (e: Exception) {
      ProductionEnv.throwExceptForDebugging(RuntimeException("Updated remote view failed.", e))
    }
  }

  override fun onBind(intent: Intent?): IBinder? = null

  override fun onConfigurationChanged(newConfig: Configuration?) {
    super.onConfigurationChanged(newConfig)
    mPlaybackController.onConfigurationChanged()
  }

  override fun onDestroy() {
    super.onDestroy()
    mPlaybackController.onRelease()
  }

  /**
   * Works only once a notification exists. Glide shows the placeholder, then NotificationTarget
   * puts the loaded cover into iv_cover and re-posts under the same ID, while the title is set and
   * posted at once.
   */
  override fun onVideoChanged(video: VideoDetailInfo) {
    currentVideo = video
    notification?.let {
      Glide.with(this@WindowPlaybackService)
        .asBitmap()
        .load(video.cover)
        .apply(RequestOptions().placeholder(R.drawable.bg_drawable_loading_light_blue))
        .into(NotificationTarget(this@WindowPlaybackService, R.id.iv_cover, notificationViews, notification, NOTIFICATION_ID))
      notificationViews?.setTextViewText(com.brarofen.base.R.id.tv_title, video.title)
      updateNotificationViews()
    }
  }

  override fun onPlayStarted() {
    notificationViews?.setImageViewResource(R.id.iv_play_pause, R.drawable.ic_pip_mode_play)
    updateNotificationViews()
  }

  override fun onPlayPaused() {
    notificationViews?.setImageViewResource(
        com.vstatus.premium.R.id.iv_play_pause, R.drawable.ic_pip_mode_pause)
    updateNotificationViews()
  }

  /**
   * Removes the notification and leaves the foreground state; the service itself is not stopped
   * here.
   */
  override fun onPlaybackStopped() {
    stopForeground(true)
  }

  /**
   * GONE rather than INVISIBLE, so a hidden button frees its space in the layout.
   */
  override fun setNextVisible(visible: Boolean) {
    notificationViews?.setViewVisibility(
      com.vstatus.premium.R.id.iv_play_next, if (visible) View.VISIBLE else View.GONE)
    updateNotificationViews()
  }

  override fun setPreviousVisible(visible: Boolean) {
    notificationViews?.setViewVisibility(
      R.id.iv_play_previous, if (visible) View.VISIBLE else View.GONE)
    updateNotificationViews()
  }

  companion object {
    /**
     * Shared by startForeground, notify, cancel and the Glide target, so all of them act on the
     * same notification.
     */
    private const val NOTIFICATION_ID = 1101

    /**
     * The extra names and the action must match those read in onStartCommand and playFromIntent.
     */
    fun startWindowPlayback(context: Context, playInfo: VideoPlayInfo, listKey: String) {
      val serviceIntent = Intent(context, WindowPlaybackService::class.java)
      serviceIntent.putExtra("video_play_info", playInfo)
      serviceIntent.putExtra("key.sync_list.detail", listKey)
      serviceIntent.action = "com.vstatus.premium.WINDOW_PLAY"
      NavigationManager.startService(context, serviceIntent)
    }
  }
}
