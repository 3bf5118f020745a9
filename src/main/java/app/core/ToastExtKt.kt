/*
 * Shows the toast and cancels it after the given milliseconds. Handler() needs the calling thread
 * to have a Looper.
 */
package app.core

import android.os.Handler
import android.widget.Toast

fun Toast.showUntil(duration: Long): Toast {
    show()
    Handler().postDelayed({ cancel() }, duration)
    return this
}
