package com.alvatix.playerv2.exception

/** The media source failed to load. */
open class MediaSourceException @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
    PlaybackException(message, cause)
