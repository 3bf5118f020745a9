package com.alvatix.playerv2.exception

/** The video could not be rendered. */
class RendererException @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
    PlaybackException(message, cause)
