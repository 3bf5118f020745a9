package com.qualevik.premium.feature.follow.rcmd.ui

import android.app.Activity
import android.view.View
import app.core.CardClickListener
import app.core.CardStackBaseViewHolder
import com.qualevik.premium.core.ui.widget.cardstackview.CardStackView

/**
 * The last card of the recommended-user stack, shown once no more users follow; it cannot be
 * swiped and only shows its layout.
 */
class CardStackEmptyViewHolder(
    view: View,
    activity: Activity,
    mixedListListener: CardClickListener
) : CardStackBaseViewHolder(view, activity, mixedListListener) {

    override fun attachCardStack(view: View, cardStackView: CardStackView) {
        view.isClickable = true
    }
}
