/*
 * Callback that reports whether an action finished successfully or failed with a message.
 */
package app.core

interface ActionCallback2 {

    fun onSuccess()

    fun onError(message: String)
}
