package app.core

/** What a feed screen hears of the inline player. */
interface FeedPlaybackListener {
    /** True holds the player back from preparing. */
    fun isIntercepted(): Boolean = false

    fun onStartPlayback() {}

    fun onPlaybackPaused() {}

    fun onPlaybackResumed() {}

    fun onQualityChanged(previousQuality: VideoQuality?, newQuality: VideoQuality) {}

    fun onPlayerReset() {}

    fun onRatioChanged(width: Int, height: Int) {}

    fun onBufferStart() {}

    fun onError(error: Exception) {}

    fun onWatchedDurationChanged(duration: Long) {}

    fun onProgress(position: Long, duration: Long) {}

    fun onEnded() {}
}
