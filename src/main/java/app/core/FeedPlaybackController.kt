/*
 * Contract for an inline player that observes a lifecycle. play binds a video to a container,
 * switchMediaContainer moves playback elsewhere, and registered listeners hear its events.
 */
package app.core

import androidx.lifecycle.LifecycleObserver
import com.alvatix.exoplayer.impl.VideoDetailInfo
import com.alvatix.exoplayer.impl.VideoPlayInfo

/**
 * Plays feed videos inline and moves the player between containers; it follows its screen's
 * lifecycle.
 */
interface FeedPlaybackController : LifecycleObserver {
    fun setRecommendEnabled(enabled: Boolean)

    fun switchMediaContainer(newMediaContainer: MediaContainer)

    fun play(container: MediaContainer, video: VideoDetailInfo, autoPlay: Boolean)

    fun onContainerDetached(container: MediaContainer?)

    fun addListener(listener: FeedPlaybackListener)

    fun removeListener(listener: FeedPlaybackListener)

    fun replayFromStart()

    /**
     * Hands the current play info to a callback instead of returning it.
     */
    fun withPlayInfo(callback: (VideoPlayInfo) -> Unit)

    fun setUserPaused(value: Boolean)

    fun release()

    fun isPlaying(): Boolean

    fun currentContainer(): MediaContainer?

    fun resumePlayback()
}
