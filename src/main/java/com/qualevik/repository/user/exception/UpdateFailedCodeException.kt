package com.qualevik.repository.user.exception

/**
 * A request the server answered with a non-zero code; message is the server's explanation.
 */
class UpdateFailedCodeException(val code: Int, message: String?) : RuntimeException(message)
