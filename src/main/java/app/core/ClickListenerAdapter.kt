/*
 * Adapts a lambda to View.OnClickListener, forwarding the possibly null clicked view.
 */
package app.core

import android.view.View

class ClickListenerAdapter(private val callback: (View?) -> Unit) : android.view.View.OnClickListener {
    override fun onClick(view: View?) = callback(view)
}
