/*
 * Wraps a Kotlin function as an RxJava Action1 and discards its result.
 */
package app.core

import rx.functions.Action1

class Action1Adapter2(private val function: (f: Any?) -> Any) : Action1<Any?> {

    override fun call(t: Any?) {
        function.invoke(t)
    }
}
