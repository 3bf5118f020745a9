/*
 * Plays feed videos by moving a single player view between media containers (list items, a
 * fullscreen holder fragment, detail, immersive and timeline screens) and driving a
 * MediaPlayerController2 that it creates itself. Callers hand over a container and video through
 * play(), which builds or restores a VideoPlayInfo and runs startPlayback; that path sets up the
 * view, records the current container and then binds the player. Player callbacks flow back
 * through PlayerListener, get relayed to the registered FeedPlaybackListeners, and feed a
 * watched-duration total and a one-time recommendation insert below the current list item.
 * Lifecycle events, the activity-wide overlay count and the player view's detach from its window
 * pause or resume playback, and the orientation requests follow fullscreen changes.
 */
package com.alvatix.premium.playback.feed

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProviders
import com.alvatix.exoplayer.impl.VideoDetailInfo
import com.alvatix.exoplayer.impl.VideoPlayInfo
import com.alvatix.playerv2.views.PlaybackControlView
import com.alvatix.playerv2.views.PlaybackView
import com.alvatix.util.ProductionEnv
import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Inject
import app.core.CardViewHolderFactory
import app.core.CommonEvent
import app.core.ContainerUtils
import app.core.ContinueButtonView
import app.core.DetailContainer
import app.core.ExoPlayerImpl
import app.core.IFeedPlaybackController
import app.core.FeedPlaybackListener
import app.core.FetchNextVideoEvent
import app.core.FlagStore
import app.core.HolderContainer
import app.core.ImmersiveContainer
import app.core.KeyProvider
import app.core.ListContainer
import app.core.MathUtils
import app.core.MediaContainer
import app.core.MediaPlayerController2
import app.core.PagedListFragment
import app.core.PlaybackCallback
import app.core.PlaybackListener
import app.core.PlaybackOverlayViewModel
import app.core.PlayerListener
import app.core.PlayerManager
import app.core.PlayerManagerImpl
import app.core.R
import app.core.RecommendCache
import app.core.RecommendViewModel
import app.core.RemoteConfigReader
import app.core.ServiceLocator
import app.core.TimelineContainer
import app.core.VideoQuality
import com.google.android.exoplayer2.Player
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The OnLifecycleEvent methods below run only once this instance is added as an observer to a
 * lifecycle, and onMessageEvent gets events only after onCreate has registered it on the default
 * EventBus.
 */
@Suppress("DEPRECATION")
class FeedPlaybackControllerImpl(private val mActivity: FragmentActivity)
  : IFeedPlaybackController, PlaybackCallback, PlayerListener, ContinueButtonView.OnContinueListener {
  /**
   * Lets onStartPlayback fire once per media: it is set by the first player state callback and
   * cleared by resetPlaybackState.
   */
  private var hasStarted = false
  private var recommendEnabled = true
  private val playerController: MediaPlayerController2
  private var recommendInserted = false
  private var portraitVideo = false
  /**
   * Created on the first addListener, so every notify call uses a safe call; the copy-on-write set
   * ignores duplicate adds and lets a listener remove itself while notifications are being sent.
   */
  private var listeners: CopyOnWriteArraySet<FeedPlaybackListener>? = null
  /**
   * Read once, on first access: a remote value of 30 gives 0.3, and anything outside 0..100, such
   * as 150, falls back to 50, giving 0.5.
   */
  private val sDurationPercentForInsertRcmdVideo by lazy {
    var value = mRemoteConfig.getInt("KEY_DURATION_PERCENT_FOR_INSERT_RECOMMEND_VIDEO")
    if (value !in 0..100) {
      value = 50
    }
    value / 100f
  }
  /**
   * Remote seconds turned into milliseconds: 15 gives 15000, and a negative value falls back to
   * 10, giving 10000.
   */
  private val sPlaybackPositionForInsertRcmdVideo by lazy {
    var value =
        mRemoteConfig.getInt("KEY_PLAYBACK_POSITION_FOR_INSERT_RECOMMEND_VIDEO")
    if (value < 0) {
      value = 10
    }

    value * 1000
  }
  /**
   * Scoped to the activity, so the overlay count is shared with anything else in the activity that
   * asks for this view model the same way.
   */
  private val mOverlayViewModel by lazy {
    ViewModelProviders.of(mActivity).get(PlaybackOverlayViewModel::class.java)
  }

  /**
   * The lateinit fields must be injected before the first player view setup or the first progress
   * check reads them; reading one earlier throws UninitializedPropertyAccessException.
   */
  @Inject lateinit var mRemoteConfig: RemoteConfigReader
  @Inject lateinit var mRemoteSwitch: FlagStore
  @Inject lateinit var mMixedListDelegate: CardViewHolderFactory

  /**
   * Only setUserPaused can set this to true, and only a READY state with play-when-ready set
   * clears it; while it is true, resumePlayback does nothing.
   */
  private var userPaused = false
  /**
   * Set by switchMediaContainerIfNecessary; while it is true, startPlayback plays in the holder
   * fragment instead of the container it is given.
   */
  private var fullscreenMode = false
  private var mediaContainer: MediaContainer? = null
  private var playInfo: VideoPlayInfo? = null
  private var playerContainer: ViewGroup? = null
  private var playbackView: PlaybackView? = null
  // True while the new playback target is the container that already holds the player view
  private var containerChanged = false
  private var networkWarningView: ContinueButtonView? = null
  /**
   * Together with watchedDuration, this adds up progress deltas: each progress or seek report adds
   * the distance from this position, then moves it forward.
   */
  private var lastPlayPosition = 0L
  private var watchedDuration = 0L
  /**
   * Set by onCompletion and cleared by onPlayEnd; while it is set, resumePlayback releases the
   * player instead of binding it.
   */
  private var playbackStopped = false
  /**
   * Recomputed on each read: the list fragment is found directly or through a holder's child, and
   * there is a view model only when that fragment is a PagedListFragment that allows insertion;
   * the view model is scoped to that fragment.
   */
  private val recommendViewModel: RecommendViewModel?
    get() {
      val container = mediaContainer ?: return null
      val fragment = when (container) {
        is HolderContainer -> (container.getChildContainer() as? ListContainer)?.getListFragment()
        is ListContainer -> container.getListFragment()
        else -> null
      } ?: return null
      if (fragment !is PagedListFragment || !fragment.canInsertRecommend()) {
        return null
      }
      return ViewModelProviders.of(fragment).get(RecommendViewModel::class.java)
    }
  /**
   * Non-null only when the current container is itself a ListContainer whose fragment provides a
   * key.
   */
  private val feedSourceId: String?
    get() {
      val listFragment = (mediaContainer as? ListContainer)?.getListFragment()
      return (listFragment as? KeyProvider)?.getKey()
    }

  /**
   * When the player view leaves its window, the current container's playback gets paused.
   */
  private val attachStateListener = object : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
    }

    override fun onViewDetachedFromWindow(v: View) {
      onContainerDetached(mediaContainer)
    }
  }

  /**
   * The controller is created here, so it exists before any other member uses it; the service cast
   * throws if the activity's service is not a PlaybackControllerListener.
   */
  init {
    val playerManager = PlayerManagerImpl(mActivity)
    playerController = playerManager
    (ServiceLocator.getService(mActivity) as PlaybackControllerListener).onControllerAttached(this)
    val overlayCount = mOverlayViewModel.getOverlayCount()
    // Observed for as long as the activity lives: a positive overlay count pauses the player and
    // zero resumes it, but only once some container is current.
    overlayCount.observe(mActivity, Observer<Int> {
      if (mediaContainer != null) {
        val count = overlayCount.value
        if (count != null) {
          if (count > 0) {
            // Passing false leaves userPaused as it was while still pausing the player, so a pause
            // caused by an overlay does not block the resume that follows when the count drops to
            // zero.
            setUserPaused(false)
          } else {
            resumePlayback()
          }
        }
      }
    })
  }

  private val playbackViewCallback = object : PlaybackView.Callback {
    // Fullscreen returns to the list, a portrait video moves to the holder in portrait
    // orientation, and any other video goes to the holder in landscape.
    override fun onToggleFullscreen() {
      EventBus.getDefault().post(CommonEvent("PLAYBACK_MODE_CHANGE"))
      when {
        fullscreenMode -> {
          returnToListContainer()
        }
        portraitVideo -> {
          restorePortraitHolder()
        }
        else -> {
          applyFullscreenVisibility(false)
        }
      }
    }

    override fun onReleaseRequested() {
      playerController.release()
    }

    // Reports a playback error through the card intent handler, with the current play info and the
    // exception's cause chain, and also logs the full stack trace.
    override fun onFeedback(
      exception: Exception) {
      val intent = Intent("phoenix.intent.action.feedback.TYPE_FEATURE").apply {
        putExtra("key.video_url", playInfo?.videoInfo?.videoUrl)
        putExtra("key.video_format", playInfo?.videoFormat)
        putExtra("key.source", playInfo?.source)
        putExtra("key.retried_times", playInfo?.retriedTimes?.toString())
        putExtra("key.error_message", "${exception.javaClass.simpleName}|${exception.message} | ${describe(exception.cause)}")
      }

      mMixedListDelegate.handleCardIntent(mActivity, null, intent)

      ProductionEnv.logException(
          RuntimeException("Video Play error: ${Log.getStackTraceString(exception)}", exception))
    }

    // Walks the cause chain recursively: an IOException("a") caused by an EOFException with no
    // message gives "IOException: a|EOFException: null|Null".
    private fun describe(tr: Throwable?) : String {
      return tr?.run { "${javaClass.simpleName}: ${message}|${describe(cause)}" } ?: "Null"
    }

    // A detail container refreshes and the holder returns to its list; any other container ignores
    // the close.
    override fun onCloseClicked() {
      val media = mediaContainer
      when (media) {
        is DetailContainer -> {
          media.refresh()
        }
        is HolderContainer -> {
          returnToListContainer()
        }
      }
    }

    // Runs startPlayback again with the same container and info; since the container does not
    // change, the existing view is kept.
    override fun onReplay() {
      playInfo?.ended = true
      playInfo?.restart = true
      restartCurrentMedia()
    }

    override fun onRetry() {
      // Counts the attempt and moves the resume point back to the video's start position before
      // playback starts again in place.
      playInfo?.apply {
        retriedTimes++
        lastPosition = videoInfo.startPosition
        restart = true
        restartCurrentMedia()
      }
    }

    override fun onExitFullscreen() {
      restorePortraitHolder()
    }

    override fun onPauseRequested() {
      setUserPaused(true)
    }

    override fun onMenuClicked() {
    }
  }

  override fun setRecommendEnabled(enabled: Boolean) {
    recommendEnabled = enabled
  }

  fun isRecommendEnabled(): Boolean {
    return recommendEnabled
  }

  /**
   * When the switch fails (no current video or no view), the current container is paused instead;
   * portrait is requested in either case.
   */
  override fun switchMediaContainer(newMediaContainer: MediaContainer) {
    if (!switchMediaContainerIfNecessary(newMediaContainer)) {
      onContainerDetached(mediaContainer)
    }

    requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
  }

  /**
   * Landscape is requested only when the player actually moved into the new container.
   */
  fun enterFullscreen(newMediaContainer: MediaContainer, reverseLandscape: Boolean) {
    if (!switchMediaContainerIfNecessary(newMediaContainer, true)) {
      return
    }

    if (reverseLandscape) {
      requestOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
    } else {
      requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    }
  }

  override fun play(container: MediaContainer,
      video: VideoDetailInfo,
      autoPlay: Boolean) {
    val intent = mActivity.intent
    // A play info passed in through the activity intent is used once, since the extra is removed
    // here; later calls start from a new VideoPlayInfo.
    val savedInfo = intent.getParcelableExtra<Parcelable>("video_play_info") as? VideoPlayInfo
    intent.removeExtra("video_play_info")
    (savedInfo ?: VideoPlayInfo()).apply {
      setFullscreenState(fullscreenMode, ContainerUtils.toKey(container))
      setPaused(false)
      videoInfo = video
      videoUrl = video.videoUrl
      // The OR keeps a restored autoPlay of true even when the caller passes false.
      this.autoPlay = autoPlay || this.autoPlay
    }.let { info ->
      startPlayback(container, info)
    }
  }

  /**
   * Order matters here: the request is checked first, then the target is resolved, the old
   * container is paused, the view is set up if needed, the current state is updated and finally
   * the player is bound.
   */
  private fun startPlayback(container: MediaContainer,
      playInfo: VideoPlayInfo) {
    val videoInfo = playInfo.videoInfo ?: return
    if (videoInfo.videoId == null) {
      ProductionEnv.throwExceptForDebugging(IllegalArgumentException("videoId is null: $videoInfo"))
    }

    ProductionEnv.debugLog("feedlist", "start play | container: $container, " +
        "isFullscreenMode: $fullscreenMode, title: ${videoInfo.title}, " +
        "isAutoPlay: ${playInfo.autoPlay}")

    recommendViewModel?.clear()

    val lifecycle = mActivity.lifecycle
    // A destroyed activity or a list fragment that is no longer added ends the request after
    // pausing whatever is current.
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
      onContainerDetached(mediaContainer)
      return
    }

    if (container is ListContainer &&
        container.getListFragment()?.isAdded != true) {
      onContainerDetached(mediaContainer)
      return
    }

    val playboardContainer = mediaContainer
    // In fullscreen mode the holder fragment hosts the player; without one, the request ends after
    // pausing the current container.
    val playbackContainer = when {
      fullscreenMode -> {
        findPlaybackHolder()
      }
      else -> {
        container
      }
    } ?: run {
      onContainerDetached(playboardContainer)
      return
    }

    containerChanged = playboardContainer == playbackContainer
    // Acts only if the previous container is still current; its play is then paused.
    onContainerDetached(playboardContainer)

    // Playing into the container that already holds the view reuses that view; otherwise the old
    // view is released and a new one is built.
    if (!containerChanged) {
      releasePlayerView()
      setupPlayerView(playbackContainer, videoInfo, fullscreenMode)
    }

    // The holder remembers the container it stands in for, which is where returnToListContainer
    // goes back to.
    if (playbackContainer is HolderContainer && playbackContainer != container) {
      playbackContainer.setChildContainer(container)
    }

    mediaContainer = playbackContainer
    containerChanged = false

    this.playInfo = playInfo
    updateVideoInfo(videoInfo)
    // Uses the stored ratio before the player reports a size, so portraitVideo is right early:
    // 1080x1920 counts as portrait.
    onVideoSizeChanged(videoInfo.ratioWidth, videoInfo.ratioHeight)
    bindPlayerView()
  }

  /**
   * If the network warning still reports itself visible after being hidden, it is shown again and
   * binding waits for onContinue.
   */
  private fun bindPlayerView() {
    networkWarningView?.apply {
      hide()

      if (isVisible()) {
        show()

        return
      }
    }

    // Any listener that intercepts stops the bind before the play info or player is touched.
    if (listeners?.any { it.isIntercepted() } == true) return

    playInfo?.apply {
      restart = MathUtils.isTrue(mOverlayViewModel.getOverlayCount().value)
      // A pause kept in the info (the player writes its play-when-ready back) ends with the bind.
      setPaused(false)
    }

    val playerController = this.playerController
    // This controller is added to the player's listeners again on each bind, before prepare.
    playerController.addListener(this)

    val view = playbackView
    val info = playInfo
    if (view != null && info != null) {
      playerController.prepare(view, info, this)
    }
  }

  // Continuing on mobile data hides the warning and prepares the player.
  override fun onContinue() {
    bindPlayerView()
  }

  /**
   * Does nothing unless there is both a current container and a play info.
   */
  private fun restartCurrentMedia() {
    val container = mediaContainer ?: return
    val playInfo = playInfo ?: return
    startPlayback(container, playInfo)
  }

  /**
   * The player container found by id inside the container's view is reused; otherwise a new one is
   * inflated and added. The container's onAttached runs last, once the view and the references are
   * in place.
   */
  private fun setupPlayerView(container: MediaContainer,
      videoInfo: VideoDetailInfo,
      fullscreen: Boolean) {
    val playbackContainerView = container.getPlaybackContainerView()
    val containerView = playbackContainerView.findViewById<ViewGroup>(R.id.vg_player_container) ?: LayoutInflater.from(
        playbackContainerView.context)
        .inflate(R.layout.feed_player_component, playbackContainerView, false) as ViewGroup

    if (containerView.parent == null) {
      playbackContainerView.addView(containerView)
    }

    setupNetworkWarning(containerView)
    val view = containerView.findViewById<PlaybackView>(R.id.player_view)
    val componentType = getComponentType(container)
    view.componentType = componentType
    view.addOnAttachStateChangeListener(attachStateListener)
    view.isClickable = true
    view.visibility = View.VISIBLE
    // Gestures are turned on only in fullscreen.
    view.setGestureDetectorEnabled(fullscreen, fullscreen)
    view.setCallback(playbackViewCallback)
    val isEnable = mRemoteSwitch.getBoolean("KEY_ENABLE_PLAYBACK_ERROR_FEEDBACK_ENTRANCE")
    view.setFeedbackEntranceEnabled(isEnable)

    view.controlView?.apply {
      setComponentType(resolveControlComponentType(
          container, fullscreen))
      setPlaybackListener(container as? PlaybackListener)
    }

    containerView.visibility = View.VISIBLE
    playbackView = view
    playerContainer = containerView
    updateVideoInfo(videoInfo)
    container.onAttached()
  }

  /**
   * Checks run in order, so a container that is both immersive and timeline gets
   * IMMERSE_FULLSCREEN.
   */
  private fun getComponentType(container: MediaContainer): PlaybackView.ComponentType {
    return when (container) {
      is ImmersiveContainer -> {
        PlaybackView.ComponentType.IMMERSE_FULLSCREEN
      }
      is TimelineContainer -> {
        PlaybackView.ComponentType.TIMELINE
      }
      else -> {
        PlaybackView.ComponentType.NORMAL
      }
    }
  }

  /**
   * Detail and immersive containers ignore the fullscreen flag; any other container gets LANDSCAPE
   * in fullscreen and FEED_V2 otherwise.
   */
  protected fun resolveControlComponentType(mediaContainer: MediaContainer,
      fullscreen: Boolean): PlaybackControlView.ComponentType {
    return when (mediaContainer) {
      is DetailContainer -> {
        PlaybackControlView.ComponentType.DETAIL
      }
      is ImmersiveContainer -> {
        PlaybackControlView.ComponentType.IMMERSE_FULLSCREEN
      }
      else -> {
        if (fullscreen)
          PlaybackControlView.ComponentType.LANDSCAPE
        else
          PlaybackControlView.ComponentType.FEED_V2
      }
    }
  }

  private fun updateVideoInfo(videoInfo: VideoDetailInfo) {
    this.playbackView?.run {
      setVideoInfo(videoInfo)
    }
  }

  /**
   * The warning is still a ViewStub on first use and an inflated ViewGroup when a container is
   * reused; any other view type makes the cast throw.
   */
  private fun setupNetworkWarning(containerView: ViewGroup) {
    val viewStub = containerView.findViewById<View>(R.id.layout_network_warning)
    val controller = when (viewStub) {
      is ViewStub -> {
        ContinueButtonView(viewStub)
      }
      else -> {
        ContinueButtonView(viewStub as ViewGroup)
      }
    }
    this.networkWarningView = controller
    this.networkWarningView?.setListener(this)
  }

  /**
   * Pauses only when the given container is the current one.
   */
  override fun onContainerDetached(container: MediaContainer?) {
    updateFullscreenState(container, true)
  }

  /**
   * Returns null when the activity has no fragment with the holder tag, or when that fragment is
   * not a HolderContainer.
   */
  private fun findPlaybackHolder(): HolderContainer? {
    val fragment = mActivity.supportFragmentManager.findFragmentByTag(
        mActivity.getString(R.string.fragment_playback_holder))
    return fragment as? HolderContainer
  }

  /**
   * Sets play-when-ready to the opposite of byPaused, and only when the container is the current
   * one: true pauses, false plays, and a stale container is ignored.
   */
  private fun updateFullscreenState(container: MediaContainer?,
      byPaused: Boolean) {
    val mediaContainer = mediaContainer ?: return
    if (container != mediaContainer) {
      return
    }
    playerController.setPlayWhenReady(!byPaused)
  }

  /**
   * The container hears about the detach before it is forgotten, and the attach listener is
   * removed so a later detach of this old view cannot pause the next container; the view is
   * hidden, not removed.
   */
  private fun releasePlayerView() {
    mediaContainer?.onDetached()
    mediaContainer = null
    playbackView?.removeOnAttachStateChangeListener(attachStateListener)
    playerContainer?.visibility = View.GONE
    networkWarningView?.setListener(null)
    playbackView = null
    playerContainer = null
    networkWarningView = null
  }

  /**
   * Only works from the holder: without a child container it pauses and goes back to portrait
   * while staying in the holder, and otherwise it switches back to the child.
   */
  private fun returnToListContainer() {
    val holderContainer = (mediaContainer as? HolderContainer) ?: return
    val container = holderContainer.getChildContainer()
    if (container == null) {
      onContainerDetached(mediaContainer)
      requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
      return
    }

    switchMediaContainer(container)
  }

  /**
   * Outside the holder this moves into it through enterFullscreen; already inside it, only the
   * orientation changes.
   */
  private fun applyFullscreenVisibility(reverseLandscape: Boolean) {
    if (mediaContainer !is HolderContainer) {
      val container = findPlaybackHolder() ?: return
      enterFullscreen(container, reverseLandscape)
      return
    }

    if (reverseLandscape) {
      requestOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
    } else {
      requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    }
  }

  /**
   * Moves into the holder in fullscreen mode but keeps portrait orientation.
   */
  private fun restorePortraitHolder() {
    findPlaybackHolder()?.let {
      if (!switchMediaContainerIfNecessary(it, true)) return@let
      requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }
  }

  /**
   * Returns true with no changes when the container is already current, and false with no changes
   * when there is no video. In landscape the saved fullscreen key points to the old container, so
   * there is a place to return to; otherwise it points to the new one.
   */
  private fun switchMediaContainerIfNecessary(container: MediaContainer,
      landscape: Boolean = false): Boolean {
    if (container == mediaContainer) {
      return true
    }

    val videoInfo = playInfo?.videoInfo ?: return false
    val oldContainer = mediaContainer
    playInfo?.apply {
      if (landscape) {
        setFullscreenState(true, ContainerUtils.toKey(oldContainer))
      } else {
        setFullscreenState(false, ContainerUtils.toKey(container))
      }
    }

    releasePlayerView()
    setupPlayerView(container, videoInfo, landscape)
    if (container is HolderContainer && oldContainer != null) {
      container.setChildContainer(oldContainer)
    }

    mediaContainer = container
    fullscreenMode = landscape
    val view = playbackView ?: return false
    // Points the player at the new view without preparing it again.
    playerController.setDataSource(view)

    return true
  }

  final override fun addListener(listener: FeedPlaybackListener) {
    if (listeners == null) {
      listeners = CopyOnWriteArraySet()
    }

    listeners?.add(listener)
  }

  override fun removeListener(listener: FeedPlaybackListener) {
    listeners?.remove(listener)
  }

  /**
   * The EventBus registration here is what delivers FetchNextVideoEvent to onMessageEvent.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  protected fun onCreate() {
    EventBus.getDefault().register(this)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  protected fun onResume() {
    resumePlayback()
  }

  /**
   * Leaves the holder before pausing, so the pause applies to whichever container ends up current.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  protected fun onPause() {
    returnToListContainer()
    updateFullscreenState(mediaContainer, true)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  protected fun onDestroy() {
    onContainerDetached(mediaContainer)
    EventBus.getDefault().unregister(this)
  }

  /**
   * Moves the resume point to the video's start position and binds again without rebuilding the
   * view.
   */
  override fun replayFromStart() {
    playInfo?.apply {
      restart = true
      lastPosition = videoInfo.startPosition

      bindPlayerView()
    }
  }

  override fun withPlayInfo(callback: (VideoPlayInfo) -> Unit) {
    val container = currentContainer() ?: return
    val playInfo = this.playInfo ?: return

    // Sets play-when-ready to true and clears ended before handing out the info.
    updateFullscreenState(container, false)
    playInfo.ended = false

    callback(playInfo)
  }

  /**
   * The first callback after a reset, whatever its state, sends onStartPlayback; after that only
   * READY and ENDED are acted on.
   */
  override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
    if (!hasStarted) {
      listeners?.forEach { l -> l.onStartPlayback() }
      hasStarted = true
    }

    when (playbackState) {
      // ready
      Player.STATE_READY -> {
        if (!playWhenReady) {
          listeners?.forEach { l -> l.onPlaybackPaused() }
        } else {
          userPaused = false
          listeners?.forEach { l -> l.onPlaybackResumed() }
        }
      }
      // ended
      Player.STATE_ENDED -> {
        onPlaybackEnded()
      }
      else -> {
      }
    }
  }

  override fun onQualityChanged(previousQuality: VideoQuality?,
      newQuality: VideoQuality) {
    listeners?.forEach { l -> l.onQualityChanged(previousQuality, newQuality) }
  }

  /**
   * Clears the completion flag before notifying and resetting, so resumePlayback binds again
   * afterwards.
   */
  override fun onPlayEnd() {
    playbackStopped = false
    listeners?.forEach { l -> l.onPlayerReset() }
    resetPlaybackState()
  }

  /**
   * While startPlayback has containerChanged set, a reset keeps the view it is about to reuse;
   * apart from that it drops the view and all per-video state, and re-enables recommendations.
   */
  private fun resetPlaybackState() {
    playerController.addListener(this)
    if (!containerChanged) {
      releasePlayerView()
    }

    playInfo = null
    hasStarted = false
    recommendInserted = false
    portraitVideo = false
    setRecommendEnabled(true)
    watchedDuration = 0
    lastPlayPosition = 0
  }

  /**
   * A height equal to or greater than the width counts as portrait, so both 1080x1920 and a square
   * 0x0 do.
   */
  override fun onVideoSizeChanged(width: Int, height: Int) {
    playInfo?.apply { videoInfo?.apply { ratioWidth = width } }
    playInfo?.apply { videoInfo?.apply { ratioHeight = height } }

    portraitVideo = height >= width
    listeners?.forEach { l -> l.onRatioChanged(width, height) }
  }

  override fun onPlayStart() {
    listeners?.forEach { l -> l.onBufferStart() }
  }

  override fun onCompletion() {
    playbackStopped = true
  }

  override fun onError(error: Exception) {
    listeners?.forEach { l -> l.onError(error) }
  }

  private fun notifyWatchedDuration() {
    listeners?.forEach { l -> l.onWatchedDurationChanged(watchedDuration) }
  }

  /**
   * Counts the time played up to the seek, then jumps: with last 10000, current 25000 and a seek
   * to 60000, 15000 is added and the skipped span is not counted.
   */
  override fun onSeek(position: Long,
      isForward: Boolean) {
    watchedDuration += playerController.getCurrentPosition() - lastPlayPosition
    lastPlayPosition = position
    notifyWatchedDuration()
  }

  /**
   * Negative values are ignored; listeners get progress only when an adapter index can be found,
   * through a list container or a holder's list child.
   */
  override fun onProgress(position: Long,
      duration: Long) {
    if (duration < 0 || position < 0) {
      return
    }

    watchedDuration += position - lastPlayPosition
    lastPlayPosition = position
    notifyWatchedDuration()
    val adapterIndex = when (val it = mediaContainer) {
      is HolderContainer -> (it.getChildContainer() as? ListContainer)?.getAdapterIndex()
      is ListContainer -> it.getAdapterIndex()
      else -> null
    } ?: return
    listeners?.forEach { l -> l.onProgress(position, duration) }
    val videoInfo = playInfo?.videoInfo ?: return
    // The insert point is the smaller of the fixed position and the share of the duration: with
    // the defaults, a 12000 ms video inserts after 6000 ms and a 60000 ms video after 10000 ms.
    val positionForInsert = Math.min(sPlaybackPositionForInsertRcmdVideo,
        (duration * sDurationPercentForInsertRcmdVideo).toInt())
    if (!recommendInserted && (position > positionForInsert)) {
      // Returning here without setting recommendInserted means the check runs again on the next
      // tick once recommendations are enabled.
      if (!isRecommendEnabled()) {
        return
      }
      ProductionEnv.debugLog("feedlist", "begin to insert rcmd video, " + "duration: $duration, position: $position")
      insertRecommendVideo(adapterIndex + 1, videoInfo)
    }
  }

  /**
   * The shared cache keeps a video from getting a second insert; a cached id still marks this
   * playback as done.
   */
  private fun insertRecommendVideo(position: Int, videoInfo: VideoDetailInfo) {
    val videoId = videoInfo.videoId ?: return
    if (RecommendCache.contains(videoId)) {
      recommendInserted = true
      return
    }

    recommendViewModel?.insertRecommend(position, videoInfo, feedSourceId, "play")
    recommendInserted = true
    RecommendCache.add(videoId)
  }

  /**
   * Event-driven inserts skip both the once-per-video flag and the cache.
   */
  private fun insertRecommendVideoFrom(position: Int,
      videoInfo: VideoDetailInfo,
      bridgeAction: String) {
    recommendViewModel?.insertRecommend(position, videoInfo, feedSourceId, bridgeAction)
  }

  /**
   * Inserts right after the current list item, with the event's action passed along as the bridge
   * action.
   */
  @Subscribe
  fun onMessageEvent(fetchNextVideoEvent: FetchNextVideoEvent) {
    ProductionEnv.debugLog("feedlist",
        " onClick event listener action  => " + fetchNextVideoEvent.getAction() + " ")
    val container = this.mediaContainer ?: return

    val adapterIndex = when (container) {
      is HolderContainer -> (container.getChildContainer() as? ListContainer)?.getAdapterIndex()
      is ListContainer -> container.getAdapterIndex()
      else -> null
    } ?: return
    val videoInfo = playInfo?.videoInfo ?: return
    insertRecommendVideoFrom(adapterIndex + 1, videoInfo, fetchNextVideoEvent.getAction())
  }

  protected fun onPlaybackEnded() {
    recommendViewModel?.clear()
    listeners?.forEach { l -> l.onEnded() }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  protected fun onStop() {
  }

  /**
   * The OR means false never clears a user pause; the player is paused in every case.
   */
  override fun setUserPaused(value: Boolean) {
    userPaused = userPaused or value
    playerController.pause()
  }

  override fun release() {
    playerController.release()
  }

  /**
   * Applies only when the current player is an ExoPlayerImpl, by setting its volume to 0 or 1.
   */
  override fun setMuted(muted: Boolean) {
    (PlayerManager.currentPlayer as? ExoPlayerImpl)?.setVolume(if (muted) 0f else 1f)
  }

  override fun isPlaying(): Boolean {
    return playerController.isPlaying()
  }

  override fun currentContainer(): MediaContainer? {
    return mediaContainer
  }

  /**
   * Skips the request when the orientation is already set; if setting it throws, the activity's
   * translucent flag is added to the exception that gets reported.
   */
  private fun requestOrientation(orientation: Int) {
    if (mActivity.requestedOrientation == orientation) {
      return
    }

    ProductionEnv.debugLog("orientation", "request orientation: " + orientation)

    try {
      mActivity.requestedOrientation = orientation
    } catch (e: Exception) {
      val translucent = mActivity.resources.getBoolean(
          R.bool.detailWindowIsTranslucent)
      ProductionEnv.throwExceptForDebugging(
          IllegalStateException("translucent config:" + translucent, e))
    }

  }

  /**
   * A user pause, no current container or any visible overlay blocks the resume.
   */
  override fun resumePlayback() {
    if (userPaused) return
    if (mediaContainer == null) return
    val overlayCount = mOverlayViewModel.getOverlayCount().value
    if (overlayCount != null && overlayCount > 0) return

    // After completion the player is released instead of re-prepared; onPlayEnd clears this
    // flag.
    if (!playbackStopped) {
      bindPlayerView()
    } else {
      playerController.release()
    }
  }

  /**
   * Implemented by the service found during construction, which gets this controller as soon as it
   * is built.
   */
  interface PlaybackControllerListener {
    fun onControllerAttached(playbackController: FeedPlaybackControllerImpl)
  }
}
