package app.core

import android.os.Handler
import android.os.Looper
import android.view.TextureView
import android.view.ViewGroup
import com.alvatix.exoplayer.impl.VideoPlayInfo
import com.alvatix.playerv2.player.IPlayer
import com.google.android.exoplayer2.Player

/**
 * What every player shares: the info of the video it plays, its state and error, the qualities it
 * can switch between, its listeners, the view it draws into, and position updates while playing.
 * States are ExoPlayer's (1 idle, 2 buffering, 3 ready, 4 ended) plus [STATE_LOADING] and
 * [STATE_PREPARING] while the source is being found.
 */
abstract class BasePlayer : IPlayer, VideoPresenter {

    @set:JvmName("assignPlayInfo")
    protected var playInfo: VideoPlayInfo? = null

    @get:JvmName("currentError")
    protected var error: Exception? = null

    protected val listeners = java.util.concurrent.CopyOnWriteArrayList<PlayerListener2>()

    @get:JvmName("currentFormatQuality")
    protected var currentQuality: FormatQuality? = null
    protected var preferredQuality: FormatQuality? = null
    protected val qualities = mutableListOf<VideoQuality>()

    protected var view: TextureView? = null

    var isPreparing = false
        protected set
    var isLoading = false
        protected set

    /**
     * Each set tells the listeners (play/pause comes with the same state) and starts or stops the
     * position updates.
     */
    protected var state: Int = Player.STATE_IDLE
        set(value) {
            field = value
            if (value == Player.STATE_READY || value == Player.STATE_ENDED) {
                isLoading = false
                isPreparing = false
            }
            if (value == Player.STATE_READY && playWhenReady) scheduleProgressUpdates() else cancelProgressUpdates()
            listeners.forEach { it.onPlayerStateChanged(playWhenReady, value) }
        }

    /** The state last reported to the listeners. */
    protected val playerState: Int
        get() = state

    /** True until the source of the video has been found and handed to the player. */
    protected val isInitializing: Boolean
        get() = state == STATE_LOADING || state == STATE_PREPARING

    protected val progressRunnable: Runnable = object : Runnable {
        override fun run() {
            val position = accumulatePlayedTime()
            listeners.forEach { it.onPositionChanged(position, false) }
            PlayerHandler.handler.postDelayed(this, PROGRESS_INTERVAL_MS)
        }
    }

    /**
     * Adds the time played since the last recorded position to the play's duration; a seek moves
     * the recorded position, so skipped parts don't count. Returns the current position.
     */
    protected fun accumulatePlayedTime(): Long {
        val position = getCurrentPosition()
        playInfo?.let { info ->
            val delta = position - info.lastPosition
            if (delta > 0) {
                info.playDuration += delta
            }
            info.lastPosition = position
        }
        return position
    }

    protected fun scheduleProgressUpdates() {
        PlayerHandler.handler.removeCallbacks(progressRunnable)
        PlayerHandler.handler.post(progressRunnable)
    }

    protected fun cancelProgressUpdates() {
        PlayerHandler.handler.removeCallbacks(progressRunnable)
    }

    protected fun applyPlayInfo(playInfo: VideoPlayInfo) {
        this.playInfo = playInfo
        listeners.forEach { it.onPrepare() }
    }

    override fun setPlayInfo(playInfo: VideoPlayInfo) {
        this.playInfo = playInfo
    }

    protected fun notifyError(error: Exception) {
        this.error = error
        isLoading = false
        isPreparing = false
        cancelProgressUpdates()
        playInfo?.let { it.errorCount++ }
        listeners.forEach { it.onError(error) }
    }

    protected fun notifyQualityChanged(oldQuality: VideoQuality?, newQuality: VideoQuality) {
        listeners.forEach { it.onQualityChanged(oldQuality, newQuality) }
    }

    protected fun onVideoSizeChanged(width: Int, height: Int) {
        listeners.forEach { it.onVideoSizeChanged(width, height) }
    }

    protected fun onFirstFrameRendered() {
        isLoading = false
        isPreparing = false
        playInfo?.hasStarted = true
    }

    /** Takes the view out of any container it was left in, so it can be added to a new one. */
    protected fun ensureVideoView() {
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    override fun detach() {
        ensureVideoView()
    }

    protected fun releaseResources() {
        ensureVideoView()
        view = null
    }

    /** Tells the listeners of the release, then drops them. */
    protected fun removeListeners() {
        listeners.forEach { it.onRelease() }
        listeners.clear()
    }

    /**
     * Ends the current play: the listeners hear of its end (they log it, keep its position) before
     * they hear of the stop, on which they let go of this player.
     */
    override fun stop() {
        cancelProgressUpdates()
        accumulatePlayedTime()
        listeners.forEach { it.onRelease() }
        listeners.forEach { it.onStop() }
    }

    /** What the preloader had buffered of the current format, or 0. */
    override fun getBufferedPosition(): Long = currentQuality?.format?.bufferedPositionMs ?: 0L

    /** The played span of the video: end minus start position when given, else its duration. */
    override fun getDuration(): Long {
        val detail = playInfo?.videoDetailInfo ?: return 0L
        if (detail.endPosition > detail.startPosition) {
            return detail.endPosition - detail.startPosition
        }
        return detail.durationMillis ?: 0L
    }

    override fun getPlaybackState(): Int = state

    override fun currentPlayInfo(): VideoPlayInfo? = playInfo

    override fun getError(): Exception? = error

    override fun getCurrentQuality(): VideoQuality? = currentQuality

    override fun isRecordHistoryEnabled(): Boolean = playInfo?.let { it.isRecordRequired || it.isRecordForced } ?: false

    override fun addListener(listener: PlayerListener2) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun removeListener(listener: PlayerListener2) {
        listeners.remove(listener)
    }

    /** Losing audio focus pauses; getting it back leaves the choice to the user. */
    open fun onAudioFocusChanged(hasFocus: Boolean) {
        if (!hasFocus) {
            playWhenReady = false
        }
    }

    companion object {
        const val STATE_LOADING = 10001
        const val STATE_PREPARING = 10003
        private const val PROGRESS_INTERVAL_MS = 500L
    }
}
