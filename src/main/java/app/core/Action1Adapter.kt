package app.core

import rx.functions.Action1

/**
 * Adapts a Kotlin lambda to RxJava's Action1. Null values reach the callback unchanged.
 * Adapts a Kotlin one-argument function to Action1; the function's return value is discarded.
 */
class Action1Adapter<T, R>(private val function: Function1<T, R>) : Action1<T> {
  override fun call(t: T) {
    function.invoke(t)
  }
}
