/*
 * Adapts a no-argument lambda to a Tasks cancellation listener.
 */
package app.core

import com.google.android.gms.tasks.OnCanceledListener

class InvokeCanceledListener(private val callback: () -> Unit): OnCanceledListener {
    override fun onCanceled() {
        callback.invoke()
    }
}
