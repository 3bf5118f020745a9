/*
 * Adapts a Kotlin function to an RxJava Action1 by calling it with each value and dropping its
 * result.
 */
package app.core

import rx.functions.Action1

class FunctionSubscriber<T>(private val function: Function1<T, *>) : Action1<T> {
  override fun call(t: T) {
    function.invoke(t)
  }
}
