package com.qualevik.premium.feature.timeline.ui

import android.view.View
import app.core.CardClickListener
import com.qualevik.premium.core.mixed_list.ui.viewholder.PlayableViewHolder
import com.trello.rxlifecycle.components.RxFragment

/**
 * Video card of the timeline (card type 1003 of TimelineLinearLayoutStrategy): the creator above
 * the video, which plays in the list.
 */
class TimelineVideoViewHolder(fragment: RxFragment, view: View, listener: CardClickListener) :
    PlayableViewHolder(fragment, view, listener) {

    interface Injector {
        fun inject(holder: TimelineVideoViewHolder)
    }
}
