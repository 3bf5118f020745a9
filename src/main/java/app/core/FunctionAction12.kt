/*
 * Adapts a Kotlin one-argument function to an RxJava Action1, discarding its result.
 */
package app.core

import rx.functions.Action1

internal class FunctionAction12 constructor(private val function: Function1<Any?, Any?>) : Action1<Any?> {

  override fun call(t: Any?) {
    function.invoke(t)
  }
}
