package com.alvatix.playerv2.exception

/** The video server refused the request (HTTP 403). */
class Response403Exception @JvmOverloads constructor(message: String?, cause: Throwable? = null) :
    MediaSourceException(message, cause)
