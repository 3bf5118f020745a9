package app.core

/**
 * All callbacks have empty defaults except onPlayerStateChanged, which every implementation must
 * provide.
 */
interface PlayerListener2 {
    /**
     * Called when [IPlayer] is preparing.
     */
    fun onPrepare() {}

    /**
     * Called when [IPlayer] stop playing.
     */
    fun onStop() {}

    /**
     * Called when [IPlayer] release.
     */
    fun onRelease() {}

    /**
     * Called when [IPlayer] occurred error.
     */
    fun onError(error: Exception) {}

    /**
     * Called when player position changed.
     */
    fun onPositionChanged(position: Long, fromUser: Boolean) {}

    /**
     * Called when player playback quality(format) changed.
     */
    fun onQualityChanged(oldQuality: VideoQuality?, newQuality: VideoQuality) {}

    /**
     * Called when video size changed.
     */
    fun onVideoSizeChanged(width: Int, height: Int) {}

    /**
     * Called when player state changed.
     */
    fun onPlayerStateChanged(playWhenReady: Boolean, state: Int)
}
