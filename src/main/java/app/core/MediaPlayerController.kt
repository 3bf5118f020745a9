package app.core

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.video.VideoListener

/** A player whose ExoPlayer events and video sizes a view follows (AspectLoadingController). */
interface MediaPlayerController {
    fun addListener(listener: Player.EventListener)

    fun addListener(listener: VideoListener)

    fun removeListener(listener: Player.EventListener)

    fun removeListener(listener: VideoListener)

    /** True while the player holds no media. */
    fun isIdle(): Boolean

    fun getPlayWhenReady(): Boolean

    fun getPlaybackState(): Int
}
