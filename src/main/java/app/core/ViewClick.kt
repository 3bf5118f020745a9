/*
 * Run a block only on the first click in each throttle window; sec is taken as milliseconds, and
 * the default is 1000. Unsubscribe the returned Subscription to stop listening.
 */
package app.core

import android.view.View
import com.jakewharton.rxbinding.view.RxView
import rx.Subscription
import java.util.concurrent.TimeUnit

fun View.onViewClick(sec: Long, block: (v: View) -> Unit): Subscription = RxView.clicks(this).throttleFirst(sec, TimeUnit.MILLISECONDS).subscribe{block(this)}

fun View.onViewClick(block: (v: View) -> Unit): Subscription = RxView.clicks(this).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe{block(this)}
