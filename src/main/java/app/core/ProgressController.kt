/*
 * Polls the player's position on the main thread and reports position and percent to a listener
 * whenever either one changes. start registers a state listener and begins polling. The listener
 * resumes polling while playback is ready and set to play, and halts it in any other state. stop
 * removes the listener and halts polling. Each tick schedules the next one just after the next
 * whole second of position.
 */
package app.core

import androidx.annotation.IntRange
import com.alvatix.playerv2.player.IPlayer
import com.alvatix.util.ProductionEnv
import com.google.android.exoplayer2.Player

class ProgressController(
    private val player: IPlayer,
    private val listener: ProgressListener
) {

    companion object {
        private const val REFRESH_PERIOD = 1000L
        private const val TOLERANCE = 10L
    }

    private val tag = ProgressController::class.java.simpleName
    private var lastPercent = -1
    private var lastPosition = -1L

    private val eventListener = object : PlayerListener2 {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // playback state 3 means ready to play
            if (playWhenReady && playbackState == Player.STATE_READY) {
                startUpdates()
            } else {
                stopUpdates()
            }
        }
    }

    fun start() {
        // Removing first keeps repeated start calls from registering the listener twice.
        player.removeListener(eventListener)
        player.addListener(eventListener)
        startUpdates()
    }

    fun stop() {
        player.removeListener(eventListener)
        stopUpdates()
    }

    private fun startUpdates() {
        // Clearing pending posts first keeps a single chain of runnables going.
        stopUpdates()
        MainThreadHandler.handler.post(progressRunnable)
    }

    private fun stopUpdates() {
        MainThreadHandler.handler.removeCallbacks(progressRunnable)
    }

    private val progressRunnable = Runnable {
        tick()
    }

    private fun tick() {
        reportProgress()
        val pos = player.getCurrentPosition()
        // For example, position 2350 gives 1000 - 350 + 10 = 660 ms, so the next tick falls at a
        // position of about 3010.
        val delay = REFRESH_PERIOD - (pos % REFRESH_PERIOD) + TOLERANCE
        MainThreadHandler.handler.postDelayed(progressRunnable, delay)
    }

    private fun reportProgress() {
        val position = player.getCurrentPosition()
        val duration = player.getDuration()
        // Skipped while the duration is unknown or zero, which also avoids dividing by zero.
        if (duration <= 0) return

        // For example, 30000 of 120000 gives 25.
        val percent = (100L * position / duration).toInt()
        ProductionEnv.debugLog(
            tag, "video duration: $duration,  current position: $position, progress percent: $percent"
        )
        if (percent != lastPercent || position != lastPosition) {
            lastPercent = percent
            lastPosition = position
            listener.onProgress(position, percent)
        }
    }

    interface ProgressListener {
        fun onProgress(position: Long, @IntRange(from = 0, to = 100) percent: Int)
    }
}
