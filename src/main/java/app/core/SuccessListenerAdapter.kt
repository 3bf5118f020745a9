/*
 * Adapts a lambda that takes the result to a Tasks success listener.
 */
package app.core

import com.google.android.gms.tasks.OnSuccessListener

class SuccessListenerAdapter<T>(private val callback: (T) -> Unit): OnSuccessListener<T> {
    override fun onSuccess(t: T) {
        callback.invoke(t)
    }
}
