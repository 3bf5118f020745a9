package app.core

import com.meicam.sdk.NvsStreamingContext

/**
 * Each stop fires only for its own engine states, so stopPlay leaves capture or transcoding
 * running.
 */
fun NvsStreamingContext.stopPlay() {
    val state = this.streamingEngineState
    if (state == 3 || state == 4) {
        this.stop()
    }
}

fun NvsStreamingContext.stopCapture() {
    val state = this.streamingEngineState
    if (state == 1 || state == 2) {
        this.stop()
    }
}

fun NvsStreamingContext.stopTranscode() {
    val state = this.streamingEngineState
    if (state == 5) {
        this.stop()
    }
}
