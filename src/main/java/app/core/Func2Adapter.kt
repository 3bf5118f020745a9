/*
 * Adapts a Kotlin two-argument function to RxJava's Func2 by forwarding call to invoke.
 */
package app.core

import rx.functions.Func2

internal class Func2Adapter<T1, T2, T3>(private val function: Function2<T1, T2, T3>) : Func2<T1, T2, T3> {
  override fun call(t1: T1, t2: T2): T3 {
    return function.invoke(t1, t2)
  }
}
