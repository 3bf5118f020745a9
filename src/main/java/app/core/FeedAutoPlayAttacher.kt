package app.core

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout

/**
 * Plays a list's videos in place: when the list settles, the playable card most in view (at least
 * half of it) starts if its position may play by itself; a card whose player leaves the window
 * is stopped. The screen's pause and resume reach the cards shown.
 */
class FeedAutoPlayAttacher : RecyclerAttachCallback {
    private var recyclerView: RecyclerView? = null
    private var callback: RecyclerAttachCallback.ItemBindCallback = RecyclerAttachCallback.NoOpItemBindCallback()

    override fun attach(
        host: ComponentHost,
        view: RecyclerView,
        callback: RecyclerAttachCallback.ItemBindCallback,
        appBarLayout: AppBarLayout?
    ) {
        recyclerView = view
        this.callback = callback
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    findFocusPositionAndPlay()
                }
            }
        })
        view.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(child: android.view.View) {
                val holder = view.getChildViewHolder(child)
                this@FeedAutoPlayAttacher.callback.onBindHolder(holder)
                if (holder is CardPlaybackHolder) {
                    holder.onRegistered()
                    // Measured once the list has laid the card out.
                    view.post { findFocusPositionAndPlay() }
                }
            }

            override fun onChildViewDetachedFromWindow(child: android.view.View) {
                val holder = view.getChildViewHolder(child)
                if (holder is CardPlaybackHolder && holder.isCurrent()) {
                    holder.unbindPlaybackController()
                }
            }
        })
        appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, _ ->
            findFocusPositionAndPlay()
        })
        host.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    shownHolders().forEach { it.onResume() }
                    // After the screen's controller has resumed the card it holds.
                    view.post { findFocusPositionAndPlay() }
                }
                Lifecycle.Event.ON_PAUSE -> shownHolders().forEach { it.onPause() }
                else -> {
                }
            }
        })
    }

    /**
     * [count] is the number of tries so far: a list not laid out yet is measured again on its next
     * frames, a few times.
     */
    override fun findFocusPositionAndPlay(count: Int) {
        val view = recyclerView ?: return
        var focus: CardPlaybackHolder? = null
        var focusFraction = FOCUS_FRACTION
        var measured = false
        for (holder in shownHolders()) {
            val itemView = (holder as RecyclerView.ViewHolder).itemView
            measured = measured || itemView.height > 0
            val fraction = ViewVisibilityUtils.getVisibleFraction(itemView)
            if (holder.isCurrent() && fraction < FOCUS_FRACTION) {
                holder.unbindPlaybackController()
            }
            if (fraction >= focusFraction && holder.shouldAutoPlay()) {
                focus = holder
                focusFraction = fraction
            }
        }
        if (focus == null) {
            if (!measured && count < MAX_TRIES) {
                view.postDelayed({ findFocusPositionAndPlay(count + 1) }, RETRY_DELAY_MS)
            }
            return
        }
        val position = (focus as RecyclerView.ViewHolder).adapterPosition
        if (position != RecyclerView.NO_POSITION && callback.isAutoPlayable(position)) {
            focus.autoPlayIfIdle()
        }
    }

    private fun shownHolders(): List<CardPlaybackHolder> {
        val view = recyclerView ?: return emptyList()
        return (0 until view.childCount).mapNotNull { view.getChildViewHolder(view.getChildAt(it)) as? CardPlaybackHolder }
    }

    private companion object {
        const val FOCUS_FRACTION = 0.5f
        const val MAX_TRIES = 3
        const val RETRY_DELAY_MS = 100L
    }
}
