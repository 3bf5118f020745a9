/*
 * Wraps a three-argument Kotlin lambda as an RxJava Func3, passing the arguments through in order
 * and returning its result.
 */
package app.core

import rx.functions.Func3

class Func3Adapter(private val function: (Any?, Any?, Any?) -> Any?) : Func3<Any?, Any?, Any?, Any?> {

    override fun call(
        channelSubscription: Any?,
        videoSubscription: Any?,
        tabSubscription: Any?
    ): Any? {
        return function.invoke(channelSubscription, videoSubscription, tabSubscription)
    }
}
