package com.alvatix.playerv2.exception

/** The network went away before or while the video loaded. */
class NetworkDisconnectedException @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
    PlaybackException(message, cause)
