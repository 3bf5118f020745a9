package app.core

import rx.functions.Action1

/**
 * Adapts a Kotlin function to an RxJava [Action1].
 */
class FunctionAction1<T>(private val action: (T) -> Unit) : Action1<T> {
    /**
     * Passes each value straight to the wrapped function.
     */
    override fun call(t: T) {
        action(t)
    }
}
