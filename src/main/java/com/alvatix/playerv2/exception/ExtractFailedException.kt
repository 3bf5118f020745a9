package com.alvatix.playerv2.exception

/** The play address could not be extracted from the video page. */
class ExtractFailedException @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
    PlaybackException(message, cause)
