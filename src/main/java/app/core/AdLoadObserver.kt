/*
 * Lets callers register a Boolean callback and later release it.
 */
package app.core

interface AdLoadObserver {
    fun setListener(listener: (Boolean) -> Unit)

    fun release()
}
