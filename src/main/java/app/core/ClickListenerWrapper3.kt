/*
 * Adapts a lambda to View.OnClickListener, forwarding the non-null clicked view.
 */
package app.core

import android.view.View

internal class ClickListenerWrapper3(private val callback: (View) -> Unit) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) = callback.invoke(v)
}
