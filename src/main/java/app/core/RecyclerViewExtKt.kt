/*
 * Passes the dx and dy of every scroll to the lambda; the listener is not returned, so callers
 * can't remove it later.
 */
package app.core

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.doOnScrolling(func: (dx: Int, dy: Int) -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            func.invoke(dx, dy)
        }
    })
}
