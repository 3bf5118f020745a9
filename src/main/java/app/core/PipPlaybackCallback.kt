/*
 * Controls a window-playback player exposes on top of PlaybackListener: play state, playlist
 * playback, navigation, lifecycle, and the VideoDetailCallback2 it reports to.
 */
package app.core

import com.alvatix.exoplayer.impl.VideoPlayInfo

interface PipPlaybackCallback: PlaybackListener {

    fun onPlay()

    fun onPause()

    fun isPlaying(): Boolean

    fun onClose()

    fun playVideo(list: ListInfo, info: VideoPlayInfo)

    fun setCallback(callback: VideoDetailCallback2)

    fun onNext()

    fun onPrevious()

    fun onRelease()

    fun onFullScreen()

    fun onSwitchToDetail()

    fun onConfigurationChanged()
}
