package com.alvatix.playerv2.player

import android.view.ViewGroup
import app.core.PlayerListener2
import app.core.VideoQuality
import com.alvatix.exoplayer.impl.VideoPlayInfo

/** One video player: loads a [VideoPlayInfo], draws into a view and reports to its listeners. */
interface IPlayer {
    var playWhenReady: Boolean

    fun getPlayerName(): String

    fun load(playInfo: VideoPlayInfo, startPosition: Long)

    /** Takes the info of the video already loaded, without reloading it. */
    fun setPlayInfo(playInfo: VideoPlayInfo)

    /** The info of the video loaded, or null. */
    fun currentPlayInfo(): VideoPlayInfo?

    fun attachView(container: ViewGroup)

    fun detach()

    fun stop()

    fun release()

    fun seekTo(position: Long, fromUser: Boolean)

    fun setQuality(quality: VideoQuality)

    fun getCurrentQuality(): VideoQuality?

    fun getCurrentPosition(): Long

    fun getBufferedPosition(): Long

    fun getPlaybackProgress(): Long

    fun getDuration(): Long

    fun getPlaybackState(): Int

    fun getError(): Exception?

    fun isReady(): Boolean

    fun isRecordHistoryEnabled(): Boolean

    fun addListener(listener: PlayerListener2)

    fun removeListener(listener: PlayerListener2)
}
