package app.core

import com.alvatix.exoplayer.impl.VideoDetailInfo

interface VideoDetailCallback2 {
    fun onDetailShow()
    fun onDetailHide()
    fun onDetailClose()
    fun onVideoChanged(videoInfo: VideoDetailInfo)
    fun onFullScreenChanged(isFullScreen: Boolean)
    fun onPlayingChanged(playing: Boolean)
}
