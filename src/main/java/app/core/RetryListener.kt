package app.core

/**
 * Told when the user taps an error view to try again.
 */
interface RetryListener {
    fun onRetry()
}
