/*
 * A one-shot future for an ad load that starts lazily: the first caller of get or await runs
 * execute, and later callers only wait. Subclasses implement run and finish by calling setResult
 * or setError from any thread. These record the outcome and wake all waiters on the private lock.
 * cancel marks the task cancelled and wakes the waiters too. After waking, await reports the
 * outcome in a fixed order: interrupt, failure, cancellation, then the result.
 */
package app.core

import com.alvatix.util.ProductionEnv
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit

abstract class FutureAdTask<T> : AdTask<T> {

    private var done: Boolean = false

    private var cancelled: Boolean = false

    private var result: AdEntity<T>? = null

    private var failure: Throwable? = null

    /**
     * Guarded by lock, so only one of several concurrent callers runs execute.
     */
    private var started: Boolean = false

    private val waiter = WaitNotifier()

    private val lock = Any()

    override fun get(): AdEntity<T>? {
        return await()
    }

    override fun get(timeout: Long, unit: TimeUnit): AdEntity<T>? {
        return await(timeout, unit)
    }

    override fun isDone(): Boolean {
        return done
    }

    override fun cancel(mayInterruptIfRunning: Boolean): Boolean {
        ProductionEnv.debugLog("FutureAdTask", "FutureAdTask@{${Integer.toHexString(hashCode())}} cancelled")
        if (cancelled)
            return true

        // A finished task cannot be cancelled: cancel then returns false and leaves the outcome
        // intact.
        val canceled = !isDone
        if (canceled) {
            this.cancelled = true
            waiter.notifyWaiters(lock)
        }
        return canceled
    }

    override fun isCancelled(): Boolean {
        return cancelled
    }

    fun await(): AdEntity<T>? {
        return await(0, null)
    }

    /**
     * A timeout of 0 waits with no limit. Without a unit, the timeout counts milliseconds; for
     * example, await(2, SECONDS) waits up to 2000 ms.
     */
    fun await(timeout: Long, unit: TimeUnit?): AdEntity<T>? {
        // Once done, the stored result is returned directly. A task that ended through setError
        // throws its error here.
        if (done) {
            failure?.also { throw ExecutionException(it) }
            return result
        }

        if (cancelled) {
            throw CancellationException()
        }
        ProductionEnv.debugLog("FutureAdTask", "FutureAdTask@{${Integer.toHexString(hashCode())}} execute start")
        val shouldExecute = synchronized(lock) {
            if (started) false else { started = true; true }
        }
        if (shouldExecute) execute()

        // The task may already have finished inside execute(); check under the lock so no notification is missed.
        synchronized(lock) {
            if (!done && !cancelled) {
                when {
                    timeout == 0L -> waiter.waitOn(lock)
                    unit != null -> waiter.waitOn(lock, unit.toMillis(timeout))
                    else -> waiter.waitOn(lock, timeout)
                }
            }
        }
        ProductionEnv.debugLog("FutureAdTask", "FutureAdTask@{${Integer.toHexString(hashCode())}} continue")
        val interrupted = Thread.interrupted()
        if (interrupted) {
            throw InterruptedException("FutureAdTask was interrupted. isCancelled: $cancelled")
        }

        failure?.also { throw ExecutionException(it) }

        if (cancelled) {
            throw CancellationException()
        }

        // Reached, for example, when the timeout elapsed before any outcome arrived.
        if (!done) {
            throw IllegalStateException("Task finish with a wrong state.")
        }

        return result
    }

    abstract fun run()

    /**
     * Runs on the thread calling await; subclasses override it to run elsewhere.
     */
    protected open fun execute() {
        run()
    }

    protected fun setResult(data: AdEntity<T>) {
        ProductionEnv.debugLog("FutureAdTask", "FutureAdTask@{${Integer.toHexString(hashCode())}} finished. data: $data")
        done = true
        result = data
        waiter.notifyWaiters(lock)
    }

    protected fun setError(error: Throwable) {
        ProductionEnv.debugLog("FutureAdTask", "FutureAdTask@{${Integer.toHexString(hashCode())}} failed. error: ${error.message}")
        done = true
        failure = error
        waiter.notifyWaiters(lock)
    }

    companion object {

    }

    /**
     * Each method takes the target's monitor itself, so callers may or may not already hold it,
     * since Java monitors are reentrant.
     */
    class WaitNotifier {
        fun waitOn(toWaitOn: Any, timeout: Long) {
            synchronized(toWaitOn) { (toWaitOn as java.lang.Object).wait(timeout) }
        }

        fun waitOn(toWaitOn: Any) {
            synchronized(toWaitOn) { (toWaitOn as java.lang.Object).wait() }
        }

        @Synchronized
        fun notifyWaiters(toNotify: Any) {
            synchronized(toNotify) { (toNotify as java.lang.Object).notifyAll() }
        }
    }
}
