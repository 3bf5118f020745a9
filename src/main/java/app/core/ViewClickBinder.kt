package app.core

import android.view.View

/**
 * Hands the clicks of [view] to [callback].
 */
class ViewClickBinder(view: View, callback: ViewClickCallback) {

    interface ViewClickCallback {
        fun onClick()
    }

    init {
        view.setOnClickListener { callback.onClick() }
    }
}
