/*
 * Adapts a lambda to View.OnClickListener, ignoring whatever it returns.
 */
package app.core

import android.view.View

class ViewClickInvoker(private val action: (View) -> Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        action(view)
    }
}
