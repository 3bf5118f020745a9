package com.alvatix.playerv2.exception

/** The player could not be set up. */
class PlayerInitializationException @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
    PlaybackException(message, cause)
