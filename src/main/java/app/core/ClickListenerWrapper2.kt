/*
 * Works like ClickListenerWrapper: it wraps a lambda as a View.OnClickListener and forwards the
 * view of each click.
 */
package app.core

import android.view.View

class ClickListenerWrapper2(
        private val handler: (view: View) -> Unit
) : View.OnClickListener {

    override fun onClick(view: View) {
        handler.invoke(view)
    }

}
