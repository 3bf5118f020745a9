package app.core

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * Prepares a card list whose items rebind in place (such as a selection mark): change animations
 * are turned off so a rebound item does not flash.
 */
class RecyclerViewBinder {

    fun bind(recyclerView: RecyclerView?) {
        (recyclerView?.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }
}
