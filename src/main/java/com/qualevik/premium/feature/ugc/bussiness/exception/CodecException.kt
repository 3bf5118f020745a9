package com.qualevik.premium.feature.ugc.bussiness.exception

/**
 * A video work could not be transcoded or exported.
 */
class CodecException(message: String, cause: Throwable? = null) : Exception(message, cause)
