/*
 * Declares one callback that reports a login-state change and its source.
 */
package app.core

interface AccountStateListener {
    fun onAccountStateChanged(source: String, loggedIn: Boolean)
}
