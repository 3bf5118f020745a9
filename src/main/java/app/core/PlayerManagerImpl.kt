/*
 * Drives one player for a video surface. prepare either keeps the player held by PlayerManager,
 * when shouldReuseCurrentPlayer allows it, or stops that player and creates a new one. It then
 * binds the surface, a PlaybackEventLogger and a ProgressController to the chosen player. Player
 * events arrive through playerListener, which starts and stops the progress timer, reports to the
 * logger and fans each event out to every PlayerListener in listeners. Teardown runs through
 * detachPlayer, reached from release, the player's onStop or the surface's detach callback. On the
 * player's onRelease the position is stored in PlaybackPositionCache, keyed by URL, so a later
 * prepare of that URL can resume from it.
 */
package app.core

import android.content.Context
import com.qualevik.premium.core.IFilterVideoPool
import com.alvatix.exoplayer.impl.VideoPlayInfo
import com.alvatix.playerv2.exception.ExtractFailedException
import com.alvatix.playerv2.exception.MediaSourceNotFoundException
import com.alvatix.playerv2.exception.NetworkDisconnectedException
import com.alvatix.playerv2.exception.PlayerInitializationException
import com.alvatix.playerv2.exception.VideoIncompatibleWithH5Exception
import com.alvatix.playerv2.exception.VideoIncompatibleWithIFrameException
import com.alvatix.playerv2.player.IPlayer
import com.alvatix.util.ProductionEnv
import com.google.android.exoplayer2.Player
import java.security.InvalidParameterException
import java.util.concurrent.CopyOnWriteArraySet
import javax.inject.Inject

class PlayerManagerImpl(private val context: Context) : MediaPlayerController2 {
    private val appContext: Context = context.applicationContext

    /**
     * Both lateinit fields are filled by the inject call in init, so they are set once
     * construction ends; reading one before that throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var filterVideoPool: IFilterVideoPool

    @Inject
    lateinit var mPlaybackHistoryProducer: VideoInfoCallback

    /**
     * Iteration works on a snapshot, so a listener can add or remove listeners during a notify
     * loop without ConcurrentModificationException, and adding the same listener twice registers
     * it once.
     */
    private val listeners: MutableSet<PlayerListener> = CopyOnWriteArraySet()
    /**
     * Null before prepare, after a failed createPlayer and after detachPlayer; each method that
     * needs it returns early or uses a default when it is null.
     */
    private var player: IPlayer? = null
    private var playInfo: VideoPlayInfo? = null
    private var progressTimer: ProgressController? = null
    private var reporter: PlaybackEventLogger? = null
    private var surfaceView: VideoSurface? = null
    /**
     * Keeps the registered instance so unregisterNetworkListener can remove that same object from
     * NetworkChangeNotifier.
     */
    private var networkListener: NetworkChangeNotifier.NetworkListener? = null

    init {
        (ServiceLocator.getUserScopeInjector(this.appContext) as UserComponent).inject(this)
    }

    // Videos played for at least 5 seconds are added to the filter pool.
    private fun addToFilterPool(info: VideoPlayInfo) {
        // For example, a playDuration of 4999 returns here, while 5000 reaches addToPool.
        if (info.playDuration < 5000L) return

        val url = info.videoDetailInfo
        FilterVideoHelper.getInstance(this.context).addToPool(url, IFilterVideoPool.Type.VIDEO_PLAY)
    }

    override fun prepare(
        surface: VideoSurface,
        info: VideoPlayInfo,
        videoListener: PlayerListener?
    ) {
        val currentPlayer = PlayerManager.currentPlayer
        // Reuse needs all of these: the info has not started, a current player exists and is not
        // IDLE, it holds the same videoUrl, and no play recording is required. Any other case
        // stops the old player and builds a new one.
        val stopLastPlayer = !shouldReuseCurrentPlayer(info, currentPlayer)
        val activePlayer = if (stopLastPlayer) {
            currentPlayer?.stop()
            PlayerManager.createPlayer(info)
        } else {
            currentPlayer
        }
        // Assigned even when null, so a failed createPlayer leaves this manager with no player and
        // the return below skips all binding.
        player = activePlayer

        if (activePlayer == null) return

        ProductionEnv.debugLog(
            "PlayerManagerImpl",
            "Use player: ${activePlayer.getPlayerName()}, last player: ${currentPlayer?.getPlayerName()}"
        )

        // setDataSource returns at once without a player, so it must come after the assignment
        // above.
        setDataSource(surface)
        videoListener?.let { addListener(it) }
        notifyPlayerAttached()

        // Set before startPlayback and computeResumePosition, which both return early while
        // playInfo is null.
        playInfo = info
        reporter = PlaybackEventLogger(activePlayer, info)
        progressTimer = ProgressController(activePlayer, progressListener)

        // Registered only after reporter and progressTimer exist, so the first callbacks can reach
        // them.
        activePlayer.addListener(playerListener)

        // A reused player has already emitted its earlier events, so the new listener gets the
        // current state replayed, and playback resumes without a reload.
        if (!stopLastPlayer) {
            videoListener?.let { notifyListenerState(activePlayer, it) }
            startPlayback()
        } else {
            info.reset()
            registerNetworkListener(info)
            applyPlayInfo(activePlayer, info)
            reporter?.onVideoPlayed()

            // computeResumePosition also rewrites info.startPosition, so it is called once, just
            // before this load.
            val position = computeResumePosition()
            activePlayer.load(info, position)
            // Reports the starting position at once, before the timer has produced any tick.
            notifyPlaybackProgress(position, activePlayer.getDuration())
        }
    }

    private fun startPlayback() {
        val currentPlayer = player ?: return
        val info = playInfo ?: return
        // Once hasStarted is true, shouldReuseCurrentPlayer refuses this info, so a later prepare
        // builds a fresh player.
        info.hasStarted = true

        val hasError = currentPlayer.getError() != null
        // STATE_PREPARING and STATE_LOADING are the states logged as PREPARING and EXTRACTING.
        val isActive = currentPlayer.getPlaybackState() == BasePlayer.STATE_PREPARING ||
            currentPlayer.getPlaybackState() == BasePlayer.STATE_LOADING

        // A healthy player that is not still preparing or extracting only takes the new info and
        // play flag. An error, or a still-running preparation, forces a fresh load from the resume
        // position.
        if (!hasError && !isActive) {
            currentPlayer.setPlayInfo(info)
            currentPlayer.playWhenReady = info.playWhenReady
        } else {
            currentPlayer.load(info, computeResumePosition())
        }

        // Same rule as onPlayerStateChanged: the timer runs only while playing and READY.
        if (currentPlayer.playWhenReady && currentPlayer.getPlaybackState() == Player.STATE_READY) {
            progressTimer?.start()
        }
    }

    private fun applyPlayInfo(player: IPlayer, info: VideoPlayInfo) {
        // Only ExoPlayerImpl has preload state; any other player type skips this step.
        val exoPlayer = player as? ExoPlayerImpl ?: return
        exoPlayer.updatePreloadState(info)
    }

    override fun release() {
        // Stops the shared player, then lets go of it and the surface.
        player?.stop()
        this.detachPlayer()
    }

    override fun pause() {
        player?.playWhenReady = false
    }

    override fun isPlaying(): Boolean {
        val currentPlayer = player ?: return false
        // BUFFERING with playWhenReady true still counts as not playing.
        return currentPlayer.playWhenReady && currentPlayer.getPlaybackState() == Player.STATE_READY
    }

    override fun setPlayWhenReady(playWhenReady: Boolean) {
        player?.playWhenReady = playWhenReady
    }

    private fun detachPlayer() {
        unregisterNetworkListener()

        // Nulling the timer stops later progressListener ticks and state changes from restarting
        // it.
        progressTimer?.stop()
        progressTimer = null

        // Cleared first because that callback itself calls detachPlayer.
        surfaceView?.setOnSurfaceViewDetached(null)
        player?.removeListener(playerListener)
        player?.detach()
        player = null

        playInfo = null
        // Runs before the surface is removed from listeners, so the surface also receives
        // onPlayEnd.
        notifyPlayerDetached()

        surfaceView?.let { removeListener(it) }
        surfaceView = null
    }

    override fun addListener(listener: PlayerListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: PlayerListener) {
        listeners.remove(listener)
    }

    /**
     * Moves the player from the previous surface to the new one. The old surface's detach callback
     * is cleared first so releasing that surface cannot tear the player down.
     */
    override fun setDataSource(surface: VideoSurface) {
        val currentPlayer = player ?: return
        surfaceView?.setOnSurfaceViewDetached(null)

        currentPlayer.detach()
        surfaceView?.let {
            it.releaseSurface()
            removeListener(it)
        }

        currentPlayer.attachView(surface.getContainerView())
        surface.resetSurface()
        // The player must also implement VideoPresenter, or this cast throws ClassCastException.
        surface.setVideoPresenter(currentPlayer as VideoPresenter)
        // Fires when this surface goes away and tears down the whole binding.
        surface.setOnSurfaceViewDetached {
            val activePlayer = player
            if (activePlayer != null) {
                activePlayer.removeListener(playerListener)
            }
            // Nulled before detachPlayer, so detachPlayer skips removeListener and detach on this
            // player.
            player = null
            detachPlayer()
        }

        // The new surface gets the current state replayed before it joins listeners, so this
        // replay reaches only the surface.
        notifyListenerState(currentPlayer, surface)
        surfaceView = surface
        addListener(surface)
    }

    override fun getCurrentPosition(): Long = player?.getCurrentPosition() ?: 0L

    /**
     * An error stops the replay. Otherwise the listener gets progress, then state, then quality
     * with a null old value, since it has seen no earlier quality.
     */
    private fun notifyListenerState(player: IPlayer, listener: PlayerListener) {
        val exception = player.getError()
        if (exception != null) {
            listener.onError(exception)
            return
        }

        listener.onProgress(player.getCurrentPosition(), player.getDuration())
        listener.onPlayerStateChanged(player.playWhenReady, player.getPlaybackState())
        player.getCurrentQuality()?.let { listener.onQualityChanged(null, it) }
    }

    private fun registerNetworkListener(info: VideoPlayInfo) {
        val listener = NetworkSwitchListener(info)
        networkListener = listener
        NetworkChangeNotifier.getInstance().addListener(listener)
    }

    private fun unregisterNetworkListener() {
        NetworkChangeNotifier.getInstance().removeListener(networkListener)
    }

    private fun recordPlayHistory(info: VideoPlayInfo) {
        // History is skipped when there is no detail info or no player.
        val videoInfo = info.videoDetailInfo ?: return
        val currentPlayer = player ?: return
        mPlaybackHistoryProducer.onVideoInfo(videoInfo, currentPlayer.getCurrentPosition(), info.playDuration)
    }

    /**
     * Example: info.startPosition 30000 and detail startPosition 10000 give 20000. Otherwise a
     * cached position above 0 is used, else 0. Any missing URL, info or detail info also gives 0.
     */
    private fun computeResumePosition(): Long {
        val info = playInfo ?: return 0L
        val key = info.videoUrl ?: return 0L
        val videoInfo = playInfo?.videoDetailInfo ?: return 0L
        val cached = PlaybackPositionCache.getPosition(key)

        val position = if (info.startPosition > videoInfo.startPosition) {
            info.startPosition - videoInfo.startPosition
        } else if (cached > 0L) {
            cached
        } else {
            0L
        }

        // After this, the two start positions match, so the next call falls through to the cache
        // unless startPosition is raised again, for example by onError.
        info.startPosition = videoInfo.startPosition
        return position
    }

    private val playerListener = object : PlayerListener2 {
        override fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {
            this@PlayerManagerImpl.onPlayerStateChanged(playWhenReady, state)
        }

        override fun onQualityChanged(oldQuality: VideoQuality?, newQuality: VideoQuality) {
            this@PlayerManagerImpl.notifyQualityChanged(oldQuality, newQuality)
        }

        override fun onError(error: Exception) {
            this@PlayerManagerImpl.onError(error)
        }

        override fun onPositionChanged(position: Long, fromUser: Boolean) {
            for (listener in listeners) {
                listener.onSeek(position, fromUser)
            }
        }

        override fun onVideoSizeChanged(width: Int, height: Int) {
            this@PlayerManagerImpl.notifyVideoSizeChanged(width, height)
        }

        override fun onPrepare() {
            this@PlayerManagerImpl.onFirstFrame()
        }

        // A stop on the player tears down this manager's whole binding.
        override fun onStop() {
            this@PlayerManagerImpl.detachPlayer()
        }

        // These steps read player and playInfo. They save or record nothing once detachPlayer has
        // cleared those fields.
        override fun onRelease() {
            reporter?.onPlaybackStopped()

            playInfo?.let { this@PlayerManagerImpl.addToFilterPool(it) }

            val currentPlayer = player
            ProductionEnv.debugLog(
                "PlayerManagerImpl",
                "Cache position: ${currentPlayer?.getCurrentPosition()}, duration: ${currentPlayer?.getDuration()}"
            )

            val key = playInfo?.videoUrl
            val position = player?.getCurrentPosition()
            val duration = player?.getDuration()
            // The position is cached only when URL, position and duration are all known.
            if (key != null && position != null && duration != null) {
                PlaybackPositionCache.savePosition(key, position, duration)
            }

            // Compared with true so that a null player counts as disabled.
            if (player?.isRecordHistoryEnabled() == true) {
                playInfo?.let { this@PlayerManagerImpl.recordPlayHistory(it) }
            }
        }
    }

    private val progressListener = object : ProgressController.ProgressListener {
        override fun onProgress(position: Long, videoCacheSize: Int) {
            // The duration falls back to 0 when the player is already gone.
            notifyPlaybackProgress(position, player?.getDuration() ?: 0L)
        }
    }

    private fun notifyVideoSizeChanged(width: Int, height: Int) {
        ProductionEnv.debugLog("PlayerManagerImpl", "Video size changed. width: $width, height: $height")
        for (listener in listeners) {
            listener.onVideoSizeChanged(width, height)
        }
    }

    private fun onFirstFrame() {
        ProductionEnv.debugLog("PlayerManagerImpl", "First frame rendered.")
        for (listener in listeners) {
            listener.onPlayStart()
        }
    }

    private fun onPlayerStateChanged(playWhenReady: Boolean, state: Int) {
        // The timer runs only while the player wants to play and is READY; every other pair of
        // values stops it.
        if (playWhenReady && state == Player.STATE_READY) {
            progressTimer?.start()
        } else {
            progressTimer?.stop()
        }

        when (state) {
            Player.STATE_IDLE -> ProductionEnv.debugLog("PlayerManagerImpl", "playWhenReady: $playWhenReady, state: IDLE")
            Player.STATE_BUFFERING -> ProductionEnv.debugLog("PlayerManagerImpl", "playWhenReady: $playWhenReady, state: BUFFERING")
            Player.STATE_READY -> {
                ProductionEnv.debugLog("PlayerManagerImpl", "playWhenReady: $playWhenReady, state: READY")
                reporter?.onPlaybackStarted()
            }
            BasePlayer.STATE_PREPARING -> {
                ProductionEnv.debugLog("PlayerManagerImpl", "playWhenReady: $playWhenReady, state: PREPARING")
                // The extract-finished report is sent only for ExoPlayerImpl players.
                if (player is ExoPlayerImpl) {
                    reporter?.onExtractFinished()
                }
            }
            BasePlayer.STATE_LOADING -> ProductionEnv.debugLog("PlayerManagerImpl", "playWhenReady: $playWhenReady, state: EXTRACTING")
            Player.STATE_ENDED -> {
                ProductionEnv.debugLog("PlayerManagerImpl", "playWhenReady: $playWhenReady, state: ENDED")
                // Listeners hear onCompletion before the general state change below.
                listeners.forEach { it.onCompletion() }
            }
        }

        // Every state, including ones the when above does not match, is passed on unchanged.
        for (listener in listeners) {
            listener.onPlayerStateChanged(playWhenReady, state)
        }
    }

    private fun notifyPlayerAttached() {
        // Completion is told when the video ends (state 4), not when a player is attached.
        ProductionEnv.debugLog("PlayerManagerImpl", "On player attached. player: ${player?.getPlayerName()}")
    }

    private fun notifyPlayerDetached() {
        ProductionEnv.debugLog("PlayerManagerImpl", "On player detached")
        for (listener in listeners) {
            listener.onPlayEnd()
        }
    }

    private fun notifyQualityChanged(oldQuality: VideoQuality?, newQuality: VideoQuality) {
        for (listener in listeners) {
            listener.onQualityChanged(oldQuality, newQuality)
        }
    }

    private fun onError(error: Exception) {
        ProductionEnv.errorLog(
            "PlayerManagerImpl",
            "On playback occur error. error: ${error.javaClass.simpleName}, message: ${error.message ?: error.cause?.message}"
        )
        ProductionEnv.printStacktrace(error)

        when (error) {
            is NetworkDisconnectedException -> playInfo?.startPosition = player?.getCurrentPosition() ?: 0L
            is PlayerInitializationException,
            is VideoIncompatibleWithH5Exception,
            is VideoIncompatibleWithIFrameException,
            -> Unit
            is InvalidParameterException,
            is ExtractFailedException,
            is MediaSourceNotFoundException,
            -> playInfo?.let { it.errorCount += 1 }
            else -> ProductionEnv.throwExceptForDebugging(error)
        }

        // The reporter and every listener get the error whichever branch ran above.
        reporter?.onPlaybackError(error)
        for (listener in listeners) {
            listener.onError(error)
        }
    }

    private fun notifyPlaybackProgress(position: Long, duration: Long) {
        ProductionEnv.debugLog("PlaybackProgress", "position: $position, duration: $duration")
        for (listener in listeners) {
            listener.onProgress(position, duration)
        }
    }

    companion object {
    }
}
