package app.core

import com.alvatix.exoplayer.impl.VideoDetailInfo

/**
 * What a playback controller tells its host about the video it plays. The detail-page and
 * fullscreen calls are optional; the window service only follows the video and the play state.
 */
interface VideoDetailCallback2 {
    fun onDetailShow() {}
    fun onDetailHide() {}
    fun onDetailClose() {}
    fun onVideoChanged(videoInfo: VideoDetailInfo)
    fun onFullScreenChanged(isFullScreen: Boolean) {}
    fun onPlayingChanged(playing: Boolean) {}
    fun onPlayStarted()
    fun onPlayPaused()
    fun onPlaybackStopped()
    fun setNextVisible(visible: Boolean)
    fun setPreviousVisible(visible: Boolean)
}
