package com.qualevik.premium.feature.download.exception

/**
 * A download that ended because it was cancelled, told apart from one that failed.
 */
class CancelException(message: String, cause: Throwable?) : RuntimeException(message, cause)
