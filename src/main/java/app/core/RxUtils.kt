package app.core

import com.alvatix.util.ProductionEnv
import rx.Observable
import rx.Subscription
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * Subscribes observables so that no Rx error goes unhandled: errors go to [ErrorHandler], or are
 * only logged where the caller asks for it.
 */
object RxUtils {

    private val logError = Action1<Throwable> { ProductionEnv.logException("RxUtils", it) }

    fun <T> subscribe(observable: Observable<out T>, onNext: (T) -> Unit): Subscription =
        observable.subscribe({ onNext(it) }, ErrorHandler)

    /** Runs the observable for its side effects; with logOnly, an error is only logged. */
    fun <T> subscribe(observable: Observable<out T>, logOnly: Boolean): Subscription =
        observable.subscribe({ }, if (logOnly) logError else ErrorHandler)

    fun <T> subscribeNext(observable: Observable<out T>, onNext: (T) -> Unit): Subscription =
        subscribe(observable, onNext)

    /** Runs the observable on the IO scheduler for its side effects; an error is only logged. */
    fun <T> subscribeSafely(observable: Observable<out T>): Subscription =
        observable.subscribeOn(Schedulers.io()).subscribe({ }, logError)

    /** Hands each value to onNext; an error is only logged. */
    fun <T> subscribeSafely(observable: Observable<out T>, onNext: (T) -> Unit): Subscription =
        observable.subscribe({ onNext(it) }, logError)
}

fun <T> Observable<out T>.subscribeSafely(onNext: (T) -> Unit = { }): Subscription =
    RxUtils.subscribeSafely(this, onNext)

fun <T> Observable<out T>.subscribeNext(onNext: (T) -> Unit): Subscription =
    RxUtils.subscribeNext(this, onNext)

fun <T> Observable<out T>.subscribeOnNext(onNext: (T) -> Unit): Subscription =
    RxUtils.subscribeNext(this, onNext)
