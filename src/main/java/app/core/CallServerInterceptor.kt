/*
 * Ends the chain by actually loading an ad. It picks a task factory for the request's position,
 * format and provider, runs the task and blocks until the task delivers. It never calls proceed,
 * so it has to be the last interceptor.
 */
package app.core

import android.content.Context
import android.os.SystemClock
import com.alvatix.util.ProductionEnv

class CallServerInterceptor(
    private val mContext: Context,
    private val mAdsFactory: AdsFactory
) : AdInterceptor {

    /**
     * Volatile so that cancelCurrent, called from another thread, sees the task being awaited.
     */
    @Volatile
    private var currentTask: AdTask<*>? = null

    override fun intercept(chain: AdInterceptor.Chain): InterceptResult {
        val request = chain.request()

        val factory = mAdsFactory.create(request.adPos, request.config.format, request.config.provider)
        val adFuture = factory.createTask(mContext, request).also { currentTask = it }
        ProductionEnv.debugLog(TAG, "Created factory: ${LogFormat.format(factory)}" +
                "FutureAd: ${LogFormat.format(adFuture)}, to handle adpos: ${request.adPos}")

        val startTime = SystemClock.elapsedRealtime()
        // Blocks this thread; with FutureAdTask, a load failure surfaces here as an
        // ExecutionException.
        val adEntity = adFuture.get()
        ProductionEnv.debugLog(TAG, "Create a Ad: ${LogFormat.format(adEntity)} by factory: ${LogFormat.format(factory)}, elapsed: ${SystemClock.elapsedRealtime() - startTime}ms")

        // when ad future was cancelled, the entity could be empty.
        // So throw a IllegalStateException.
        if (adFuture.isCancelled) {
            throw IllegalStateException("Request was cancelled")
        }

        return InterceptResult(adEntity, 0)
    }

    fun cancelCurrent() {
        currentTask?.cancel(true)
    }

    companion object {
        private const val TAG = "CallServerInterceptor"
    }
}
