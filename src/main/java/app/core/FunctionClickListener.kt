/*
 * Adapts a function to View.OnClickListener, ignoring its return value.
 */
package app.core

import android.view.View

class FunctionClickListener(private val function: Function1<View, Any>) : View.OnClickListener {
    override fun onClick(view: View) {
        function.invoke(view)
    }
}
