package com.alvatix.playerv2.exception

/** The video cannot be played by the web (H5) player. */
class VideoIncompatibleWithH5Exception @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
    PlaybackException(message, cause)
