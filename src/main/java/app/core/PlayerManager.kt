/*
 * Hands out one shared IPlayer built on ExoPlayer from Dagger-injected components and remote
 * flags. The init block passes the object to the ServiceLocator's service, cast to Listener, so
 * that the lazy fields are set before mExoPlayer is first read. The player is built lazily on the
 * first createPlayer call. Every later call returns that same instance and stores it as
 * currentPlayer.
 */
package app.core

import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.alvatix.exoplayer.impl.VideoPlayInfo
import com.alvatix.playerv2.player.IPlayer
import com.brarofen.base.config.GlobalConfig
import dagger.Lazy
import javax.inject.Inject

object PlayerManager {
    /**
     * Each Lazy creates its dependency only when get() is called inside the mExoPlayer
     * initializer.
     */
    @set:Inject lateinit var mRemoteSwitch: Lazy<FlagStore>
    @set:Inject lateinit var mPreloadController: Lazy<PreloadController>
    @set:Inject lateinit var mPlayerLoadControl: Lazy<PlayerLoadControl>
    @set:Inject lateinit var mBandwidthMeter: Lazy<BandwidthMeter>
    @set:Inject lateinit var mDataSourceFactory: Lazy<DataSource.Factory>
    @set:Inject lateinit var mExtractorsFactory: Lazy<ExtractorsFactory>
    @set:Inject lateinit var mExoCache: Lazy<Cache>

    private var playerInternal: IPlayer? = null

    /**
     * Null until createPlayer has been called once.
     */
    val currentPlayer: IPlayer?
        get() = playerInternal

    /**
     * The four flags are read only once, when the player is built, so later flag changes do not
     * affect it.
     */
    private val mExoPlayer: IPlayer by lazy {
        val playerConfig = ExoConfig(
            useExtensionRenderers = mRemoteSwitch.get().getBoolean("KEY_EXO_EXTENSION_MODE_ON"),
            preferExtensionRenderer = mRemoteSwitch.get().getBoolean("KEY_EXO_EXTENSION_MODE_PREFER"),
            iterateMediaCodec = mRemoteSwitch.get().getBoolean("KEY_EXO_ENABLE_ITERATE_MEDIA_CODEC"),
            fixOutputSurfaceSize = mRemoteSwitch.get().getBoolean("KEY_EXO_ENABLE_FIX_OUTPUT_SURFACE")
        )
        val appCtx = GlobalConfig.getAppContext()
        ExoPlayerImpl(
            appCtx,
            mExoCache.get(),
            mDataSourceFactory.get(),
            mExtractorsFactory.get(),
            mBandwidthMeter.get(),
            mPreloadController.get(),
            mPlayerLoadControl.get(),
            playerConfig
        )
    }

    /**
     * Runs on first access to the object, and the service returned here must implement Listener
     * for the cast to succeed.
     */
    init {
        // Let the dependency graph fill in the injected fields above
        (ServiceLocator.getService(GlobalConfig.getAppContext()) as Listener).onPlayerManagerReady(this)
    }

    fun createPlayer(info: VideoPlayInfo): IPlayer {
        // The VideoPlayInfo does not affect which player is returned.
        return obtainPlayer(info).also { playerInternal = it }
    }

    private fun obtainPlayer(ignored: VideoPlayInfo): IPlayer {
        return mExoPlayer
    }

    interface Listener {
        fun onPlayerManagerReady(manager: PlayerManager)
    }
}
