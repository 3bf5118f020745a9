/*
 * Receives visibility changes, with a flag for whether they are animated.
 */
package app.core

interface VisibilityListener {
    fun onVisibilityChanged(visible: Boolean, animated: Boolean)
}
