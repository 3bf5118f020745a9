/*
 * Wraps a handler so its hasVideoLink flag can be read as a Callable on an Rx scheduler.
 */
package app.core

import java.util.concurrent.Callable

internal class PushHandlerCallable(private val handler: BasePushHandler) : Callable<Boolean> {

    override fun call(): Boolean {
        return isReady()
    }

    fun isReady(): Boolean {
        return handler.hasVideoLink
    }

}
