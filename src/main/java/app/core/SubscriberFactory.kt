package app.core

import com.alvatix.util.ProductionEnv
import rx.Subscriber

/** Subscribers for fire-and-forget observables: results are dropped, errors logged. */
object SubscriberFactory {
    @JvmStatic
    fun <T> create(): Subscriber<T> = object : Subscriber<T>() {
        override fun onNext(t: T) {}

        override fun onCompleted() {}

        override fun onError(e: Throwable) {
            ProductionEnv.logException(e)
        }
    }
}
