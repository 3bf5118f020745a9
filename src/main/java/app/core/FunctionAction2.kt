/*
 * Adapts a Kotlin one-argument function to an RxJava Action1 by calling it.
 */
package app.core

import rx.functions.Action1

class FunctionAction2<T>(
    private val function: Function1<@ParameterName("t") T, Unit>
) : Action1<T> {
    override fun call(t: T) {
        function.invoke(t)
    }
}
