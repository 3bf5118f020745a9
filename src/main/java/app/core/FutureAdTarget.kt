/*
 * Turns the callback-style AdTarget into a blocking Future. onResourceReady or onLoadFailed stores
 * its value and wakes every thread waiting on the shared monitor. get then returns the result, or
 * throws once an error or a cancel is present. Waiting and notifying both happen inside
 * synchronized blocks on that same monitor, which lets a caller block in get until a callback
 * runs. Extras are a lazily created string map kept with the target and not used by the Future
 * logic.
 */
package app.core

import com.qualevik.ads.AdPos
import com.alvatix.util.ProductionEnv
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class FutureAdTarget<T, C: AdConfigBase> : Future<FutureAdTarget.AdResult<T, C>>, AdTarget<T, C> {

    class AdResult<T, C: AdConfigBase>(val adPos: AdPos, val adEntity: AdEntity<T>, val adConfig: C)

    /**
     * Holds no state and only runs wait and notifyAll on the object passed in, which here is
     * always monitor.
     */
    private val lock = WaitLock()
    private val monitor = Any()

    /**
     * Setting either result or error makes isDone true; cancelled is tracked separately and does
     * not count as done.
     */
    private var result: AdResult<T, C>? = null
    private var error: Throwable? = null
    private var cancelled = false
    private var extras : MutableMap<String, String>? = null

    fun putExtra(key: String, value: String) {
        extras = extras ?: mutableMapOf()
        extras!![key] = value
    }

    fun getExtra(key: String): String? {
        return extras?.get(key)
    }

    override fun onResourceReady(adPos: AdPos, adEntity: AdEntity<T>, adConfig: C) {
        ProductionEnv.debugLog("FutureTarget", "FutureTarget@{${Integer.toHexString(hashCode())}} onResourceReady, AdEntity: ${LogFormat.format(adEntity)}")
        result = AdResult(adPos, adEntity, adConfig)
        lock.notifyWaiters(monitor)
    }

    override fun onLoadFailed(adPos: AdPos, throwable: Throwable) {
        ProductionEnv.debugLog("FutureTarget", "FutureTarget@{${Integer.toHexString(hashCode())}} onLoadedFailed, error -> ${ThrowableFormat.format(throwable)}")
        error = throwable
        lock.notifyWaiters(monitor)
    }


    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        ProductionEnv.debugLog("FutureTarget", "FutureTarget@{${Integer.toHexString(hashCode())}} cancelled")
        if (cancelled) return true
        // Cancel succeeds only before a result or error arrives; once cancelled, later calls
        // return true without notifying again.
        val toReturn = !isDone
        if (toReturn) {
            cancelled = true
            lock.notifyWaiters(monitor)
        }
        return toReturn
    }

    override fun isCancelled(): Boolean {
        return cancelled
    }

    override fun isDone(): Boolean {
        return result != null || error != null
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun get(): AdResult<T, C> {
        return get(0, TimeUnit.SECONDS)
    }

    @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
    override fun get(timeout: Long, unit: TimeUnit): AdResult<T, C> {
        // A stored error is rethrown unwrapped here, but an error that arrives during the wait is
        // wrapped in ExecutionException below.
        result?.let { result ->
            return result
        }
        if (error != null) {
            throw error!!
        }

        if (cancelled) {
            throw CancellationException()
        }

        // A non-positive timeout waits until notified
        synchronized(monitor) {
            // Because the check runs inside the monitor, a notify cannot slip in between this test
            // and the wait.
            if (!isDone && !cancelled) {
                if (timeout <= 0) {
                    lock.waitFor(monitor)
                } else {
                    lock.waitForTimeout(monitor, unit.toMillis(timeout))
                }
            }
        }

        if (Thread.interrupted()) {
            throw InterruptedException()
        }

        if (error != null) {
            throw ExecutionException(error)
        }

        if (cancelled) {
            throw CancellationException()
        }

        // Any wake-up that leaves no result is reported as a timeout; for example, get(2, SECONDS)
        // throws "Get value over 2000ms".
        result ?: throw TimeoutException("Get value over ${unit.toMillis(timeout)}ms")

        return result!!
    }

    companion object

    private class WaitLock {

        fun waitForTimeout(toWaitOn: Any, timeout: Long): Unit = synchronized(toWaitOn) { (toWaitOn as Object).wait(timeout) }

        fun waitFor(toWaitOn: Any): Unit = synchronized(toWaitOn) { (toWaitOn as Object).wait() }

        @Synchronized fun notifyWaiters(toNotify: Any): Unit = synchronized(toNotify) { (toNotify as Object).notifyAll() }
    }


}
