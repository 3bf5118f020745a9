/*
 * Adds three NvsStreamingContext extensions. Each calls stop() only when the engine is in its own
 * kind of activity, so, for example, stopPlay does nothing while a compile is running.
 */
package app.core

import com.meicam.sdk.NvsStreamingContext

fun NvsStreamingContext.stopPlay() {
    val state = this.streamingEngineState
    // Seeking counts as playback, so a pending seek is stopped as well.
    if (state == NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK ||
        state == NvsStreamingContext.STREAMING_ENGINE_STATE_SEEKING) {
        this.stop()
    }
}

fun NvsStreamingContext.stopCapture() {
    val state = this.streamingEngineState
    if (state == NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTUREPREVIEW ||
        state == NvsStreamingContext.STREAMING_ENGINE_STATE_CAPTURERECORDING) {
        this.stop()
    }
}

fun NvsStreamingContext.stopTranscode() {
    val state = this.streamingEngineState
    if (state == NvsStreamingContext.STREAMING_ENGINE_STATE_COMPILE) {
        this.stop()
    }
}
