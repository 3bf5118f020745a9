package com.qualevik.premium.feature.timeline.ui

import android.view.View
import app.core.BaseCardViewHolder
import app.core.CardClickListener
import com.trello.rxlifecycle.components.RxFragment

/**
 * Video card of the timeline (card type 1003 of TimelineLinearLayoutStrategy).
 */
class TimelineVideoViewHolder(fragment: RxFragment, view: View, listener: CardClickListener) :
    BaseCardViewHolder(fragment, view, listener) {

    interface Injector {
        fun inject(holder: TimelineVideoViewHolder)
    }
}
