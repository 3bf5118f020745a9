/*
 * Receives the exceptions UdidManager catches from providers while fetching or storing a UDID.
 */
package app.core

interface ErrorCallback {
    fun onError(exception: Exception)
}
