package app.core

import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.LoadControl

/**
 * The player's buffering rule, shared with the preloader: a video is cached as far as the player
 * buffers before it starts, so a preloaded video starts from the cache.
 */
class PlayerLoadControl {

  /** What the player tries to keep buffered while playing. */
  val bufferDurationMs: Long = DefaultLoadControl.DEFAULT_MIN_BUFFER_MS.toLong()

  /** What must be buffered before playback starts; the preloader caches this much. */
  val bufferedPositionMs: Long = DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS.toLong()

  fun createLoadControl(): LoadControl {
    return DefaultLoadControl.Builder()
        .setBufferDurationsMs(
            bufferDurationMs.toInt(),
            DefaultLoadControl.DEFAULT_MAX_BUFFER_MS,
            bufferedPositionMs.toInt(),
            DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS)
        .build()
  }
}
