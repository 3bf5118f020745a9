/*
 * Plays one progressive video from a VideoPlayInfo through a SimpleExoPlayer and reports state,
 * position, quality and errors through BasePlayer. load resets state, checks the network and picks
 * a VideoInfo: a preloaded file, then the preload controller, then the detail info.
 * preparePlayback then chooses a format, builds a cached ProgressiveMediaSource, prepares the
 * player and seeks to the resume position. Callers pass positions relative to the detail info's
 * startPosition, and the class adds that offset before it talks to ExoPlayer. Player errors first
 * go to handleExoPlaybackError, which may call load again under a retry counter kept on the
 * VideoPlayInfo. Otherwise they are wrapped and passed to notifyError.
 */
package app.core

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.TextureView
import android.view.ViewGroup
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.Loader
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.video.VideoListener
import com.qualevik.repository.video.entities.Format
import com.qualevik.repository.video.entities.VideoInfo
import com.alvatix.exoplayer.impl.VideoDetailInfo
import com.alvatix.exoplayer.impl.VideoPlayInfo
import com.alvatix.playerv2.exception.DirectVideoInfoException
import com.alvatix.playerv2.exception.MediaSourceException
import com.alvatix.playerv2.exception.MediaSourceNotFoundException
import com.alvatix.playerv2.exception.NetworkDisconnectedException
import com.alvatix.playerv2.exception.PlaybackException
import com.alvatix.playerv2.exception.RendererException
import com.alvatix.playerv2.exception.Response403Exception
import com.alvatix.premium.app.PhoenixApplication
import com.alvatix.util.ProductionEnv
import com.brarofen.base.config.GlobalConfig
import com.brarofen.base.utils.NetworkUtil
import rx.Subscription

/**
 * Each constructor argument is copied into a private val of the same role, and the SimpleExoPlayer
 * is built in init from these values.
 */
class ExoPlayerImpl constructor(
    mContext: Context,
    mExoCache: Cache,
    mDataSourceFactory: DataSource.Factory,
    mExtractorsFactory: ExtractorsFactory,
    mBandwidthMeter: BandwidthMeter,
    mPreloadController: PreloadController,
    mPlayerLoadControl: PlayerLoadControl,
    mExoConfig: ExoConfig
) : BasePlayer() {
    private val context: Context = mContext
    private val exoCache: Cache = mExoCache
    private val dataSourceFactory: DataSource.Factory = mDataSourceFactory
    private val extractorsFactory: ExtractorsFactory = mExtractorsFactory
    private val bandwidthMeter: BandwidthMeter = mBandwidthMeter
    private val preloadController: PreloadController = mPreloadController
    private val playerLoadControl: PlayerLoadControl = mPlayerLoadControl
    private val exoConfig: ExoConfig = mExoConfig
    private val tag = ExoPlayerImpl::class.java.simpleName

    /**
     * Bridges ExoPlayer callbacks into BasePlayer state and error reporting.
     */
    private val playerEventListener: Player.EventListener = object : Player.EventListener {
        override fun onPlayerError(error: ExoPlaybackException) {
            // A true result means a retry or reload has started, so the error is not passed to
            // listeners.
            if (handleExoPlaybackError(error)) {
                return
            }
            notifyError(error.wrapException())
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            var state = playbackState
            if (playbackState == Player.STATE_IDLE) {
                // The video id is recorded on every IDLE report, before the code decides which
                // state to publish.
                playStatsReporter.videoId = playInfo?.videoDetailInfo?.videoId
            }
            // While not released and with no error, an IDLE report is replaced by the player's
            // current playerState, so listeners do not see a drop to idle. This can happen, for
            // example, between a reload and the next prepare. After release or an error, IDLE is
            // published as is.
            if (!released && this@ExoPlayerImpl.error == null && playbackState == Player.STATE_IDLE) {
                state = this@ExoPlayerImpl.playerState
            }
            if (playWhenReady) {
                // Audio focus is requested on every state change while playWhenReady is true, not
                // only when playback starts.
                playerController?.requestFocus()
            }
            this@ExoPlayerImpl.state = state
        }
    }

    /**
     * Forwards size changes, without rotation or aspect data, and the first rendered frame to
     * BasePlayer.
     */
    private val videoListener = object : VideoListener {
        override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
            this@ExoPlayerImpl.onVideoSizeChanged(width, height)
        }

        override fun onRenderedFirstFrame() {
            onFirstFrameRendered()
        }
    }

    private val playStatsReporter: PlayStatsReporter

    private val exoPlayer: SimpleExoPlayer

    /**
     * Holds the position passed to the latest load, relative to startPosition. preparePlayback
     * seeks to it, and the 403 reload reuses it.
     */
    private var resumePosition: Long = 0
    private var subscription: Subscription? = null
    /**
     * load sets it to false and release sets it to true. While it is true, release returns at
     * once, isReady reports false and IDLE states are published unchanged.
     */
    private var released = false
    private var playerController: AudioFocusController? = null

    init {
        val trackSelector = DefaultTrackSelector(mContext, AdaptiveTrackSelection.Factory())

        // The enabled check wins over the preferred check, and if both are false, extension
        // renderers are off.
        val extensionRendererMode = when {
            exoConfig.isExtensionRendererEnabled() -> DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
            exoConfig.isExtensionRendererPreferred() -> DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
            else -> DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF
        }
        // The reporter is passed to SimpleExoPlayer.Builder as its renderers factory, so it
        // receives the chosen extension mode, the decoder selector and the renderer option.
        playStatsReporter = PlayStatsReporter(mContext, extensionRendererMode, CodecDecoderSelector, exoConfig.getRendererOption())

        exoPlayer = SimpleExoPlayer.Builder(mContext, playStatsReporter)
            .setTrackSelector(trackSelector)
            .setLoadControl(playerLoadControl.createLoadControl())
            .setBandwidthMeter(mBandwidthMeter)
            .build()
        // The listeners are attached before any load, so errors and state changes from the first
        // prepare are caught.
        exoPlayer.addListener(playerEventListener)
        exoPlayer.addVideoListener(videoListener)
        playerController = AudioFocusController(this)
    }

    override fun getCurrentPosition(): Long {
        // Without detail info there is no offset to apply, so 0 is returned.
        playInfo?.videoDetailInfo?.let { detailInfo ->
            if (isInitializing) {
                // While initializing, reading the position also clears isPreparing and yields 0.
                isPreparing = false
                return 0L
            }
            // The offset is subtracted from the player position and clamped at 0. With
            // startPosition 10000, a player position of 12000 gives 2000, and 8000 gives 0.
            return (exoPlayer.currentPosition - detailInfo.startPosition).coerceAtLeast(0L)
        }
        return 0L
    }

    override fun getPlaybackProgress(): Long {
        // Applies the same offset and clamp as getCurrentPosition, but reads the player's content
        // position, and it has no initializing check.
        playInfo?.videoDetailInfo?.let { detailInfo ->
            return (exoPlayer.contentPosition - detailInfo.startPosition).coerceAtLeast(0L)
        }
        return 0L
    }

    override fun getBufferedPosition(): Long {
        // The smaller of the two positive values wins. With a base value of 5000 and a player
        // value of 3000 the result is 3000. With a base value of 0 and a player value of 3000 it
        // is 3000. If the player value is 0, the clamped base value is returned.
        var ret = super.getBufferedPosition().coerceAtLeast(0L)
        var exoPlayerBufferPosition = exoPlayer.bufferedPosition.coerceAtLeast(0L)
        if (exoPlayerBufferPosition > 0 && ret > 0) {
            ret = exoPlayerBufferPosition.coerceAtMost(ret)
        } else if (exoPlayerBufferPosition > 0) {
            ret = exoPlayerBufferPosition
        }

        return ret
    }

    /**
     * Returns the player's raw value, with no startPosition offset and no clamping.
     */
    fun getExoBufferedPosition(): Long {
        return exoPlayer.bufferedPosition
    }

    override fun seekTo(position: Long, fromUser: Boolean) {
        // Does nothing when no play info is loaded.
        playInfo?.let { info ->
            if (fromUser) {
                // Only seeks made by the user count toward seekCount.
                info.seekCount++
            }
            // Progress updates are stopped before listeners are told, so a pending update does not
            // report the old position after the jump.
            cancelProgressUpdates()

            listeners.forEach { listener ->
                listener.onPositionChanged(position, fromUser)
            }
            // The relative position becomes an absolute one. With position 2000 and startPosition
            // 10000, the player seeks to 12000, while lastPosition keeps 2000.
            val seekPosition = position + info.videoDetailInfo.startPosition
            exoPlayer.seekTo(seekPosition)
            info.lastPosition = position
        }
    }

    override fun stop() {
        // Clears the play request on the player and on the play info before BasePlayer stops.
        playWhenReady = false
        super.stop()
    }

    /**
     * Returns null when there is no file URL. Otherwise it builds a VideoInfo whose only format is
     * an mp4 that uses the file URL for both of its URL fields.
     */
    private fun buildVideoInfo(detailInfo: VideoDetailInfo): VideoInfo? {
        if (detailInfo.fileUrl.isNullOrEmpty()) {
            return null
        }

        val videoInfo = VideoInfo()
        videoInfo.title = detailInfo.title
        videoInfo.source = detailInfo.videoUrl
        videoInfo.thumbnailUrl = detailInfo.cover
        videoInfo.formats = listOf(Format("", "", "video/mp4", detailInfo.fileUrl, detailInfo.fileUrl))
        return videoInfo
    }

    override fun load(playInfo: VideoPlayInfo, startPosition: Long) {
        // A blank url makes the info invalid, so nothing is reset and no state changes.
        if (!playInfo.isValid) {
            ProductionEnv.throwExceptForDebugging(PlaybackException("VideoPlayInfo is invalid. $playInfo"))
            return
        }
        // Called on every load with the shared data source factory.
        PlayerInitializer.initialize(context, dataSourceFactory)

        // The reset happens before applyPlayInfo, so a reload after an error or release starts
        // with a clean error and release state.
        released = false
        error = null
        resumePosition = startPosition
        isPreparing = true

        applyPlayInfo(playInfo)
        isLoading = true
        state = BasePlayer.STATE_LOADING

        // Checked after state is set to STATE_LOADING, so listeners see a loading state before the
        // disconnect error.
        if (!isNetworkConnected) {
            // The load stops here, and no media source is built.
            notifyError(NetworkDisconnectedException("Network Disconnect before extracting $context ${PhoenixApplication.getAppContext()}"))
            return
        }

        // play with preloaded file
        val detailInfo = playInfo.videoDetailInfo
        // A preloaded file URL takes precedence over any parsed video info.
        if (!detailInfo?.fileUrl.isNullOrEmpty() && detailInfo != null) {
            val videoInfo = buildVideoInfo(detailInfo)
            videoInfo?.let {
                preparePlayback(videoInfo)
                return
            }
        }

        // The preload controller's entry for the url wins over the video info that the detail info
        // carries.
        val videoInfo = preloadController.getVideoInfo(playInfo.url) ?: detailInfo?.videoInfo
        if (videoInfo != null) {
            preparePlayback(videoInfo)
        } else {
            val e = DirectVideoInfoException("Direct Video Info not found $playInfo")
            ProductionEnv.throwExceptForDebugging(e)
            notifyError(e)
        }
    }

    private val isNetworkConnected: Boolean
        get() {
            // Queries the network state through the player's context, and falls back to the
            // application context in the else branch.
            return context?.let {
                NetworkUtil.isNetworkConnected(it)
            } ?: run {
                ProductionEnv.throwExceptForDebugging(PlaybackException("Check network error, context is null"))
                NetworkUtil.isNetworkConnected(PhoenixApplication.getAppContext())
            }
        }

    fun updatePreloadState(info: VideoPlayInfo) {
        // Without detail info, the play info is left unchanged.
        info.videoDetailInfo ?: return
        // Copies the preload controller's view of the cache for this video into the play info. The
        // log shows byte sizes as whole KB, using integer division by 1024.
        val preloadInfo = preloadController.getPreloadInfo(info.videoDetailInfo, exoCache)
        info.isBufferCached = preloadInfo.hasBufferedTargetSize()
        info.isUrlParsed = preloadInfo.isUrlParsed()
        info.bufferedBytes = preloadInfo.getBufferedSize()
        info.preloadQuality = preloadInfo.getPreloadQuality()
        ProductionEnv.debugLog(
            TAG_PREFETCH,
            "Video preload state:" +
                    "\n    title: ${info.videoDetailInfo?.title}" +
                    "\n    url: ${info.url}" +
                    "\n    isUrlParsed: ${info.isUrlParsed}" +
                    "\n    prebufferedSize: ${info.bufferedBytes / 1024} KB" +
                    "\n    targetBufferedSize: ${preloadInfo.getTargetBufferedSize() / 1024} KB" +
                    "\n    hasBufferedTargetSize: ${info.isBufferCached}" +
                    "\n    video length: ${preloadInfo.getVideoLength() / 1024} KB" +
                    "\n    video duration: ${preloadInfo.getVideoDuration()}s" +
                    "\n    preloadQuality: ${info.preloadQuality}"
        )
    }

    private fun preparePlayback(videoInfo: VideoInfo) {
        val source = buildMediaSource(videoInfo)
        // A null source means no format could be chosen, so the player is never prepared and stays
        // in its current state.
        if (source == null) {
            notifyError(MediaSourceNotFoundException("Media source: ${playInfo?.url} is not found"))
            return
        }

        state = BasePlayer.STATE_PREPARING
        // The player is prepared with both position and state reset, so any earlier timeline is
        // dropped.
        exoPlayer.prepare(source, true, true)

        // The seek runs after prepare because prepare resets the position. It goes through seekTo
        // so the startPosition offset is added and listeners see a non-user change.
        seekTo(resumePosition, false)
        // Restores the play request stored on the play info, which defaults to false, so a reload
        // keeps the earlier play or pause choice.
        playWhenReady = playInfo?.playWhenReady ?: false
    }

    private fun buildMediaSource(videoInfo: VideoInfo): MediaSource? {
        val preloadFormat = preloadController.getPreloadFormat(playInfo?.url)
        var selectedFormat = preloadFormat
        // A preload format is used only if it is present and valid. Otherwise CodecSelectorManager
        // picks one by bandwidth.
        if (selectedFormat == null || !selectedFormat.isValid()) {
            selectedFormat = CodecSelectorManager.selectFormat(videoInfo, bandwidthMeter)
        }
        selectedFormat?.let { format ->
            ProductionEnv.debugLog(
                TAG_PREFETCH,
                "format used: ${format.getAlias()}, preload format used: ${format == preloadFormat}"
            )
            // Records the chosen format as the preferred quality and rebuilds the list of
            // selectable qualities before the source is created.
            preferredQuality = FormatQuality(format, true)
            updateFormats(videoInfo.formats)
            return createExtractorMediaSource(format)
        }
        return null
    }

    private fun createExtractorMediaSource(format: Format): MediaSource {
        // Applying the format first means listeners and the play info see the new quality before
        // any data loads.
        applyFormat(format)

        val playUrl = format.getPlayUrl()
        val uri = Uri.parse(playUrl)
        ProductionEnv.debugLog(tag, "Start play uri: $uri")
        // Only the request URI may have its scheme changed and gains the tag query pair. The cache
        // key below comes from the unchanged URI, so cached bytes do not depend on either change.
        val interceptedUri = uri.buildUpon().forceHttpsIfNeeded(playUrl)
            .appendRequestTag(KEY_TAG, VALUE_TAG)
            .build()
        val cacheKey = CacheHelper.cacheKey(uri)
        return ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
            .setCustomCacheKey(cacheKey)
            .createMediaSource(interceptedUri)
    }

    private fun applyFormat(format: Format) {
        // Copies the format's alias, size and URL into the play info, then tells listeners the old
        // and new quality. The old quality may be null.
        val oldQuality = currentQuality
        val newQuality = FormatQuality(format)
        currentQuality = newQuality
        playInfo?.quality = format.getAlias()
        playInfo?.size = format.getSize()
        playInfo?.playUrl = format.getPlayUrl()
        notifyQualityChanged(oldQuality, newQuality)
    }

    private fun updateFormats(formats: List<Format>?) {
        // The list is cleared first, so a null or empty list leaves no qualities, and formats that
        // are not video are skipped.
        qualities.clear()
        if (!formats.isNullOrEmpty()) {
            for (format in formats) {
                if (!format.isVideo()) {
                    continue
                }
                qualities.add(FormatQuality(format))
            }
        }
    }

    /** 0 mutes the video's sound, 1 plays it at full volume. */
    fun setVolume(volume: Float) {
        exoPlayer.volume = volume
    }

    override var playWhenReady: Boolean
        get() = exoPlayer.playWhenReady
        set(value) {
            // Setting the same value is a no-op. A new value is mirrored into the play info, where
            // preparePlayback reads it back after a reload.
            if (playWhenReady == value) {
                return
            }
            exoPlayer.playWhenReady = value
            playInfo?.playWhenReady = value
        }

    /** Usable until released: the play logger stores and ends a play's row only then. */
    override fun isReady(): Boolean = !released

    override fun release() {
        // Only the first call does any work, and a later load makes release effective again.
        if (released) return
        released = true
        cancelProgressUpdates()
        removeListeners()

        subscription?.unsubscribe()
        playerController?.abandonFocus()
        // Stopping with reset clears the player's media and position. The player object itself is
        // kept, so load can reuse it.
        exoPlayer.stop(true)
        isLoading = false
        PlayerHandler.handler.removeCallbacks(progressRunnable)
        playInfo = null
        error = null
        currentQuality = null
        qualities.clear()
        releaseResources()
    }

    override fun setQuality(quality: VideoQuality) {
        // Requests for the current quality, or for a quality type other than FormatQuality, are
        // ignored.
        if (currentQuality?.isSameQuality(quality) == true) {
            return
        }
        if (quality !is FormatQuality) {
            return
        }
        val format = quality.format
        applyFormat(format)
        // The relative position is read before the new prepare resets it, and seekTo adds the
        // offset back.
        val resumePosition = getCurrentPosition()
        exoPlayer.prepare(createExtractorMediaSource(quality.format))
        seekTo(resumePosition, false)
    }

    override fun attachView(container: ViewGroup) {
        // The same view is kept when it is already in this container.
        if (view?.parent == container) {
            return
        }
        // One TextureView is created on the first attach and reused by later attaches.
        if (view == null) {
            val view = TextureView(context)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            exoPlayer.setVideoTextureView(view)
            this.view = view
        }
        ensureVideoView()
        container.addView(view!!)
    }

    private fun Exception.isForbiddenError(): Boolean {
        // Only the direct cause is checked, so a 403 wrapped one level deeper does not match.
        val cause = cause
        return (cause is HttpDataSource.InvalidResponseCodeException
                && cause.responseCode == 403)
    }

    private fun handleExoPlaybackError(error: ExoPlaybackException): Boolean {
        // Returns true only when a retry or reload has started: the loader branch or
        // handleResponseCodeError. The other branches act and return false, so the error is still
        // reported.
        val cause = error.cause ?: return false
        when (cause) {
            is MediaCodecRenderer.DecoderInitializationException -> {
                // Moves the decoder selector to its next codec for later playback, and the current
                // error is still reported.
                CodecDecoderSelector.tryNextCodec()
            }
            is IllegalStateException -> {
                val stackTrace = error.message + " " + Log.getStackTraceString(error)
                val ex = PlaybackException("IllegalStateException ${currentQuality?.format} ${CodecDecoderSelector.getDebugInfo()} $stackTrace")
                ProductionEnv.throwExceptForDebugging(ex)
            }
            is UnrecognizedInputFormatException -> {
                val url = currentQuality?.format?.getPlayUrl()
                url?.let {
                    val uri = Uri.parse(url)
                    // Drops the cached data for the failing URL and adds it to HttpsUrlRegistry.
                    CacheHelper.removeFromCache(exoCache, uri)
                    HttpsUrlRegistry.urls.add(url)
                }
            }
            is HttpDataSource.InvalidResponseCodeException -> {
                return handleResponseCodeError(cause)
            }
            is Loader.UnexpectedLoaderException -> {
                playInfo?.let { info ->
                    if (info.retriedTimes++ < 1) {
                        ProductionEnv.debugLog(tag, "Handled Unexpected loader and try at ${info.retriedTimes} times")
                        ProductionEnv.printStacktrace(error)
                        clearCacheAndRetry()
                        return true
                    }
                }
            }
            is IllegalArgumentException -> {
                playStatsReporter.reportIllegalArgument(error.cause, playInfo?.videoDetailInfo?.videoId)
            }
        }
        return false
    }

    /**
     * @return `true` if the player is retrying play video, `false` otherwise.
     */
    private fun handleResponseCodeError(error: HttpDataSource.InvalidResponseCodeException): Boolean {
        playInfo?.let { info ->
            ProductionEnv.printStacktrace(error)
            when (error.responseCode) {
                416 -> {
                    // retriedTimes is post-incremented and shared with the 403 and loader paths.
                    // Here a retry happens only when the count was 0.
                    if (info.retriedTimes++ < 1) {
                        ProductionEnv.debugLog(tag, "Handled 416 and try at ${info.retriedTimes} times")
                        clearCacheAndRetry()
                        return true
                    }
                }
                403 -> {
                    // A reload is allowed while the shared count is 0 or 1. For example, after a
                    // 416 retry moves it to 1, one 403 reload still runs and moves it to 2. Any
                    // later failure then falls through.
                    if (info.retriedTimes++ < 2) {
                        ProductionEnv.debugLog(tag, "Handled 403 and try at ${info.retriedTimes} times")
                        // Reloads from the position given to the last load, not from the current
                        // position.
                        load(info, resumePosition)
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun clearCacheAndRetry() {
        // Does nothing without play info or a current format URL. Otherwise it removes that URL's
        // cached data and loads again from the player's raw current position.
        playInfo?.let { info ->
            currentQuality?.format?.getPlayUrl()?.let { url ->
                val uri = Uri.parse(url)
                CacheHelper.removeFromCache(exoCache, uri)
                load(info, exoPlayer.currentPosition)
            }
        }
    }

    private fun Exception.wrapException(): Exception {
        // Checked in order: a lost network wins over a 403, and a 403 wins over classification by
        // error type.
        if (!NetworkUtil.isNetworkConnected(GlobalConfig.getAppContext())) {
            return NetworkDisconnectedException("Network disconnected", this)
        }
        if (isForbiddenError()) {
            return Response403Exception("play info: $playInfo", cause)
        }
        return when (this) {
            is ExoPlaybackException -> {
                when (type) {
                    // Source errors become MediaSourceException and renderer errors become
                    // RendererException. Any other type becomes a RuntimeException that carries
                    // the play info.
                    ExoPlaybackException.TYPE_SOURCE -> MediaSourceException("Load video failed. $playInfo ", cause)
                    ExoPlaybackException.TYPE_RENDERER -> RendererException("Render video failed. $playInfo", cause)
                    else -> RuntimeException("Occurred unexpected exception when playing video. $playInfo", cause)
                }
            }
            else -> RuntimeException("Occurred unexpected exception when playing video. $playInfo", this)
        }
    }

    override fun getPlayerName(): String {
        // Returns a fixed name string, whatever the loaded media.
        return "ExoPlayerWithExtractor: 2.8.3"
    }

    companion object {
        /**
         * The query key and value that createExtractorMediaSource adds to every request URI.
         */
        const val KEY_TAG = "pos"
        const val VALUE_TAG = "player"
        private const val TAG_PREFETCH = "preload"
    }
}
