/*
 * Adapts a Kotlin function to an Rx Action1 that calls it.
 */
package app.core

import rx.functions.Action1

class FunctionActionAdapter<T>(private val function: (T) -> Unit) : Action1<T> {

    override fun call(t: T) {
        function(t)
    }
}
