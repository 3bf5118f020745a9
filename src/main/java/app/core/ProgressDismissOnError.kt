/*
 * Rx error action that dismisses the optional progress dialog, then passes the error to
 * ProductionEnv.throwExceptForDebugging.
 */
package app.core

import android.app.ProgressDialog
import com.alvatix.util.ProductionEnv
import rx.functions.Action1

internal class ProgressDismissOnError(private val dialog: ProgressDialog?) : Action1<Throwable> {
    override fun call(throwable: Throwable) {
        dialog?.dismiss()
        ProductionEnv.throwExceptForDebugging(throwable)
    }
}
