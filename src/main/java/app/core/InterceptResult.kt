package app.core

/**
 * What an ad request yields: the loaded ad and how many retries it took.
 */
data class InterceptResult(val value: Any?, val retryCount: Int)
