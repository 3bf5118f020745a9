package com.alvatix.playerv2.exception

/** The video's direct play info could not be found. */
class DirectVideoInfoException @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
    PlaybackException(message, cause)
