/*
 * Lets a Kotlin lambda serve as a Tasks failure listener.
 */
package app.core

import com.google.android.gms.tasks.OnFailureListener

class FailureListenerAdapter(private val callback: (Exception) -> Unit) : OnFailureListener {
    override fun onFailure(exception: Exception) {
        callback.invoke(exception)
    }
}
