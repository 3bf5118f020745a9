/*
 * Rx next action that dismisses the optional progress dialog on each value.
 */
package app.core

import android.app.ProgressDialog
import rx.functions.Action1

internal class ProgressDismissOnNext<T>(private val dialog: ProgressDialog?) : Action1<T> {
    override fun call(t: T) {
        dialog?.dismiss()
    }
}
