/*
 * Lets an RxJava subscriber use this object as its error callback; call and reportError both hand
 * the throwable to ProductionEnv.throwExceptForDebugging.
 */
package app.core

import com.alvatix.util.ProductionEnv
import rx.functions.Action1

object ErrorHandler:Action1<Throwable> {
    override fun call(throwable: Throwable) {
        reportError(throwable)
    }

    fun reportError(e: Throwable) {
        ProductionEnv.throwExceptForDebugging(e)
    }

}
