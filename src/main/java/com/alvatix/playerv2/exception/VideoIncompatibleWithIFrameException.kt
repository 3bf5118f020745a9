package com.alvatix.playerv2.exception

/** The video cannot be played in an embedded frame. */
class VideoIncompatibleWithIFrameException @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
    PlaybackException(message, cause)
