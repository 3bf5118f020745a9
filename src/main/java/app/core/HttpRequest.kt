package app.core

/**
 * A request that an [HttpCall.Factory] makes a call for.
 */
class HttpRequest
