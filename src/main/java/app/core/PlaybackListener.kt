package app.core

/** Receives what the playback controls report. */
interface PlaybackListener {
    fun onPlaybackReset() {}

    fun onPlaybackProgress(progressMs: Long, durationMs: Long) {}
}
