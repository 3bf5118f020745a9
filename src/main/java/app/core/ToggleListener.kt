/*
 * Reports an on or off Boolean state through a single callback.
 */
package app.core

/**
 * 开关监听器
 */
interface ToggleListener {
    fun onToggle(enabled: Boolean)
}
