package app.core

import rx.functions.Action1

/**
 * Adapts a Kotlin lambda to RxJava's Action1. Null values reach the callback unchanged.
 */
class Action1Adapter(private val callback: (Any?) -> Unit) : Action1<Any?> {
    override fun call(any: Any?) = callback(any)
}
