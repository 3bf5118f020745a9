/*
 * Repeats the rest of the chain when it fails with a retryable ad load error, and records in the
 * result how many retries success took.
 */
package app.core

import com.qualevik.ads.exception.LoadAdsException
import com.alvatix.util.ProductionEnv

class RetryInterceptor : AdInterceptor {
    override fun intercept(chain: AdInterceptor.Chain): InterceptResult {
        val request = chain.request()

        // if request.retryCount > 0, use it. Otherwise, use the Config.maxRetryCount.
        val maxRetryCount = if (request.retryCount > 0) request.retryCount else request.config.maxRetryCount
        // don't need retry, call downstream directly
        if (maxRetryCount <= 0) return chain.proceed(request)

        var cause: Throwable? = null
        // The range is inclusive, so a limit of 2 allows three attempts (i = 0, 1, 2); success at
        // i = 2 returns a result with retry count 2.
        for (i in 0..maxRetryCount) {
            try {
                if (i > 0) ProductionEnv.debugLog("Ads", "Retry request at $i")
                val result = chain.proceed(request)
                return when {
                    i > 0 -> InterceptResult(result.value, i)
                    else -> result
                }
            } catch (e: Throwable) {
                cause = e
                if (shouldRetry(e)) {
                    continue
                } else {
                    throw e
                }
            }
        }

        throw RuntimeException("Request ads reach maxRetryCount: $maxRetryCount", cause)
    }

    /**
     * Looks at the cause because FutureAdTask wraps a task's error in ExecutionException; only
     * LoadAdsException codes 2 and 3 are retried.
     */
    private fun shouldRetry(cause: Throwable): Boolean {
        return cause.cause is LoadAdsException
                && ((cause.cause as LoadAdsException).code == 2 || (cause.cause as LoadAdsException).code == 3)
    }
}
