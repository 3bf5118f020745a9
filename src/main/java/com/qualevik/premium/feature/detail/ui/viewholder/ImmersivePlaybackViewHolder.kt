/*
 * Shows comment bubbles over the playing video's full-screen card. When the card attaches, it
 * subscribes to the bubble source for the video's numeric id. Each comment that arrives on the
 * main thread fills one shared TextView. Detaching cancels the stream and hides the bubble, and an
 * error hides it too.
 */
package com.qualevik.premium.feature.detail.ui.viewholder

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.core.CardClickListener
import app.core.CommentBubbleReporter
import app.core.CommentBubbleSource
import app.core.CommentPresenter
import app.core.ServiceLocator
import com.landatec.em.api.proto.Comment
import com.trello.rxlifecycle.components.RxFragment
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import javax.inject.Inject

/**
 * Full-screen card of the video being played, with its comment bubbles: while the card is on the
 * screen the video's bubble comments float over it one after another, as the bubble source times
 * them; a tap on one opens the comments.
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

    private var bubbles: Subscription? = null

    /** The bubble shown, made with the first comment. */
    var bubbleView: TextView? = null
        private set

    /**
     * Injection runs at construction, so callback and presenter are set before any attach uses
     * them.
     */
    init {
        (ServiceLocator.getService<Any>(view.context) as Injector).injectImmersivePlaybackViewHolder(this)
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // A missing or non-numeric id, such as "abc", gives null from toLongOrNull, so no bubbles
        // are fetched.
        val id = video?.videoId?.toLongOrNull() ?: return
        // Cancelling an earlier stream keeps a reattached card from running two at once.
        bubbles?.unsubscribe()
        bubbles = callback.fetchBubbleComments(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showBubble(it) }, { bubbleView?.visibility = View.GONE })
    }

    override fun onDetached() {
        bubbles?.unsubscribe()
        bubbles = null
        bubbleView?.visibility = View.GONE
        super.onDetached()
    }

    private fun showBubble(comment: Comment) {
        // The view is made once, on the first comment, and later comments only change its text. At
        // a density of 2, padding is 16 px at the sides and 8 px above and below.
        val bubble = bubbleView ?: TextView(context).also {
            it.setTextColor(Color.WHITE)
            it.setBackgroundColor(0x99000000.toInt())
            val padding = (8 * context.resources.displayMetrics.density).toInt()
            it.setPadding(padding, padding / 2, padding, padding / 2)
            (itemView as ViewGroup).addView(it, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.CENTER_VERTICAL))
            bubbleView = it
        }
        bubble.visibility = View.VISIBLE
        // Null fields become empty text, so a comment with no nickname reads ": hello".
        bubble.text = "${comment.userV2?.nickname ?: ""}: ${comment.content ?: ""}"
        bubble.setOnClickListener {
            CommentBubbleReporter.reportBubbleClick("detail", comment.id)
            openComments()
        }
    }
}
