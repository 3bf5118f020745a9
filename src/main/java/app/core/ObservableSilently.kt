package app.core

import com.alvatix.util.ProductionEnv
import rx.Observable
import rx.Subscription

/** Subscribes for the side effects alone: items are dropped and an error is only logged. */
fun <T> Observable<T>.subsSilently(): Subscription =
    subscribe({}, { ProductionEnv.logException(it) })
