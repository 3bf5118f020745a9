package com.alvatix.playerv2.exception

/** An error of the player while loading or playing a video; the subclasses tell the causes apart. */
open class PlaybackException @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
    Exception(message, cause)
