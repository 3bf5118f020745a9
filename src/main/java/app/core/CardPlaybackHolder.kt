package app.core

import android.view.View

/**
 * A list card that hosts the inline feed player: the controller binds it, moves the player into
 * its container and tells it what the player does (see IFeedPlaybackController.addListener).
 */
interface CardPlaybackHolder : ListContainer {
    fun onRegistered()

    fun onItemSelected()

    fun unbindPlaybackController()

    fun autoPlayIfIdle()

    fun isCurrent(): Boolean

    fun onResume()

    fun onPause()

    fun shouldAutoPlay(): Boolean

    fun onPlayPrepared()

    fun onPlayProgress(progress: Long)

    fun onBufferProgress(current: Long, duration: Long)

    fun onPlayError(error: Exception)

    fun onQualityChanged(oldQuality: VideoQuality?, newQuality: VideoQuality)

    fun onPlayerShown()

    fun onPlayerHidden()

    fun onVideoViewClick(view: View)

    fun onAspectRatioChanged(width: Int, height: Int)

    fun onPlayerAttached()

    fun isPlayerAttached(): Boolean

    /** True when the size differs from the one the player had. */
    fun onPlayerSizeChanged(width: Int, height: Int): Boolean

    fun onPlayerRecycled()
}
