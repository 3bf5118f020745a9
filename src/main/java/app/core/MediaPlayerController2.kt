/*
 * Declares a video player contract: attach a VideoSurface, prepare it with a VideoPlayInfo and an
 * optional PlayerListener, control and query playback, then release it.
 */
package app.core

import com.alvatix.exoplayer.impl.VideoPlayInfo

interface MediaPlayerController2 {

    fun setDataSource(videoSurface: VideoSurface)

    fun addListener(listener: PlayerListener)

    fun removeListener(listener: PlayerListener)

    fun getCurrentPosition(): Long

    fun prepare(videoSurface : VideoSurface, playInfo: VideoPlayInfo, listener: PlayerListener?)

    fun setPlayWhenReady(playWhenReady: Boolean)

    fun pause()

    fun isPlaying() : Boolean

    fun release()

}
