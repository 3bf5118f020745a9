/*
 * Adapts a Kotlin lambda to an RxJava Action1, passing each argument through unchanged.
 */
package app.core

import rx.functions.Action1

class FunctionAction(private val function: (t: Any?) -> Unit) : Action1<Any?> {

    override fun call(t: Any?) {
        this.function.invoke(t)
    }
 }
