/*
 * Adapts a one-argument Kotlin function to an RxJava Action1, discarding its result.
 */
package app.core

import rx.functions.Action1

internal class FunctionAction3(
  private val function: (Any?) -> Any?
) : Action1<Any?> {
	override fun call(t: Any?) {
		function.invoke(t)
	}
}
