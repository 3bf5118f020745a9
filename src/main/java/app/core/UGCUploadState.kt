/*
 * Mutable upload status: state, progress from 0 to 1, optional error.
 */
package app.core

import androidx.annotation.FloatRange

data class UGCUploadState(
    var state: UploadState = UploadState(),
    @FloatRange(from = 0.0, to = 1.0) var progress: Float = 0.0f,
    var error: Throwable? = null
)
