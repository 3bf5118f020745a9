package app.core

/**
 * One call made for an [HttpRequest]; a [Factory] makes a new call for each request.
 */
interface HttpCall {
    interface Factory {
        fun newCall(request: HttpRequest): HttpCall
    }
}
