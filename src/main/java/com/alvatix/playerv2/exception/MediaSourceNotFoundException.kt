package com.alvatix.playerv2.exception

/** The video has no media source. */
class MediaSourceNotFoundException @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
    MediaSourceException(message, cause)
