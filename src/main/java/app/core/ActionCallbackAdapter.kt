/*
 * Adapts a Kotlin function to an RxJava Action1 by forwarding each call.
 */
package app.core

import rx.functions.Action1

class ActionCallbackAdapter<T>(private val callback: (T) -> Unit) : Action1<T> {
    override fun call(t: T) {
        callback(t)
    }
}
