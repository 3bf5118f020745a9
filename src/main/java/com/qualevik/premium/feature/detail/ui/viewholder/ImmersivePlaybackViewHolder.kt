package com.qualevik.premium.feature.detail.ui.viewholder

import android.view.View
import app.core.CardClickListener
import app.core.CommentBubbleSource
import app.core.CommentPresenter
import app.core.ServiceLocator
import com.trello.rxlifecycle.components.RxFragment
import javax.inject.Inject

/**
 * Full-screen card of the video being played, with its comment bubbles.
 */
class ImmersivePlaybackViewHolder(fragment: RxFragment, view: View, listener: CardClickListener) :
    PlaybackViewHolder(fragment, view, listener) {

    interface Injector {
        fun injectImmersivePlaybackViewHolder(holder: ImmersivePlaybackViewHolder)
    }

    @Inject
    lateinit var callback: CommentBubbleSource

    @Inject
    lateinit var presenter: CommentPresenter

    init {
        (ServiceLocator.getService<Any>(view.context) as Injector).injectImmersivePlaybackViewHolder(this)
    }
}
