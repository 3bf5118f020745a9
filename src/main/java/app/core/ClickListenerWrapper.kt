/*
 * Adapts a Kotlin lambda to View.OnClickListener, passing the clicked view straight to the
 * handler.
 */
package app.core

import android.view.View

class ClickListenerWrapper(
        private val handler: (view: View) -> Unit
) : View.OnClickListener {

    override fun onClick(view: View) {
        handler.invoke(view)
    }

}
