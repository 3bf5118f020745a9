package app.core

import com.alvatix.exoplayer.impl.VideoPlayInfo

/**
 * Check if [VideoPlayInfo] is valid or not.
 */
val VideoPlayInfo.isValid: Boolean
    get() = !url.isNullOrBlank()
