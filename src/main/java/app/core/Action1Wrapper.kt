/*
 * Adapts a lambda taking a nullable value to Action1, passing it through.
 */
package app.core

import rx.functions.Action1

class Action1Wrapper(private val callback: (Any?) -> Unit) : Action1<Any?> {
    override fun call(any: Any?) = callback(any)
}
