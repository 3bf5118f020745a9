package com.qualevik.premium.core.ui.widget.cardstackview

import android.content.Context
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView
import app.CardStackListener
import com.qualevik.premium.core.ui.widget.cardstackview.internal.CardStackState
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.pow

/**
 * Lays out the top visibleCount items on top of each other, each lower card smaller and shifted
 * towards stackFrom. Dragging the top card moves and tilts it; let go past swipeThreshold (a share
 * of the width) it leaves the stack and the next card comes up, otherwise it springs back.
 */
class CardStackLayoutManager(
    private val context: Context,
    private val listener: CardStackListener
) : RecyclerView.LayoutManager() {

    /** Lets the owner veto a swipe. */
    interface SwipeListener {
        fun interceptManualSwipe(direction: Direction, position: Int, status: CardStackState.Status): Boolean

        fun interceptAutomaticSwipe(direction: Direction, position: Int, status: CardStackState.Status): Boolean
    }

    private val state = CardStackState()
    private var stackFrom = StackFrom.None
    private var visibleCount = 3
    private var translationInterval = 8f
    private var scaleInterval = 0.95f
    private var swipeThreshold = 0.3f
    private var maxDegree = 20f
    private var directions = Direction.HORIZONTAL
    private var canScrollHorizontal = true
    private var canScrollVertical = true
    private var swipeableMethod = SwipeableMethod.AutomaticAndManual
    private var overlayInterpolator: Interpolator = LinearInterpolator()
    private var swipeListener: SwipeListener? = null
    private var appearedPosition = RecyclerView.NO_POSITION
    private var recyclerView: RecyclerView? = null

    fun setStackFrom(stackFrom: StackFrom) { this.stackFrom = stackFrom }
    fun setVisibleCount(visibleCount: Int) { this.visibleCount = visibleCount }
    fun setTranslationInterval(interval: Float) { translationInterval = interval }
    fun setScaleInterval(interval: Float) { scaleInterval = interval }
    fun setSwipeThreshold(threshold: Float) { swipeThreshold = threshold }
    fun setMaxDegree(degree: Float) { maxDegree = degree }
    fun setDirections(directions: List<Direction>) { this.directions = directions }
    fun setCanScrollHorizontal(can: Boolean) { canScrollHorizontal = can }
    fun setCanScrollVertical(can: Boolean) { canScrollVertical = can }
    fun setSwipeableMethod(method: SwipeableMethod) { swipeableMethod = method }
    fun setOverlayInterpolator(interpolator: Interpolator) { overlayInterpolator = interpolator }
    fun setSwipeListener(listener: SwipeListener?) { swipeListener = listener }

    fun getTopPosition(): Int = state.topPosition

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
    }

    /** The top card leaves the stack: its holder hears it, then the next card comes up. */
    private fun swipeTop(direction: Direction) {
        val top = findViewByPosition(state.topPosition)
        val holder = top?.let { recyclerView?.getChildViewHolder(it) }
        state.topPosition++
        (holder as? CardStackView.SwipeTarget)?.onCardSwiped(direction)
        listener.onCardSwiped(direction)
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT)

    override fun canScrollHorizontally(): Boolean =
        canScrollHorizontal && swipeableMethod.canSwipeManually() && state.topPosition < itemCount

    override fun canScrollVertically(): Boolean =
        canScrollVertical && swipeableMethod.canSwipeManually() && state.topPosition < itemCount

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, s: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        if (state.topPosition >= itemCount) state.topPosition = itemCount
        val last = min(state.topPosition + visibleCount, itemCount) - 1
        val density = context.resources.displayMetrics.density
        // The lowest card is added first so the top card is drawn over the rest.
        for (position in last downTo state.topPosition) {
            val child = recycler.getViewForPosition(position)
            addView(child)
            measureChildWithMargins(child, 0, 0)
            layoutDecoratedWithMargins(child, paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)
            val depth = position - state.topPosition
            val scale = scaleInterval.pow(depth)
            child.scaleX = scale
            child.scaleY = scale
            val shift = depth * translationInterval * density
            child.translationX = when (stackFrom) { StackFrom.Left -> -shift; StackFrom.Right -> shift; else -> 0f }
            child.translationY = when (stackFrom) { StackFrom.Top -> -shift; StackFrom.Bottom -> shift; else -> 0f }
            child.rotation = 0f
            if (depth == 0) {
                child.translationX += state.dx
                child.translationY += state.dy
                child.rotation = maxDegree * ratio() * (if (state.dx < 0) -1 else 1)
            }
        }
        if (state.topPosition < itemCount && appearedPosition != state.topPosition) {
            appearedPosition = state.topPosition
            listener.onCardAppeared(findViewByPosition(state.topPosition), state.topPosition)
        }
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, s: RecyclerView.State): Int =
        drag(-dx, 0, recycler, s, dx)

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, s: RecyclerView.State): Int =
        drag(0, -dy, recycler, s, dy)

    private fun drag(dx: Int, dy: Int, recycler: RecyclerView.Recycler, s: RecyclerView.State, consumed: Int): Int {
        state.dx += dx
        state.dy += dy
        state.status = CardStackState.Status.Dragging
        val direction = direction()
        if (swipeListener?.interceptManualSwipe(direction, state.topPosition, state.status) == true) {
            state.dx = 0
            state.dy = 0
        } else {
            listener.onCardDragging(direction, ratio())
        }
        onLayoutChildren(recycler, s)
        return consumed
    }

    /** Called when the finger lets go: swipes the top card away or puts it back. */
    fun onRelease() {
        if (state.status != CardStackState.Status.Dragging) return
        val direction = direction()
        if (ratio() >= swipeThreshold && direction in directions) {
            swipeTop(direction)
        } else {
            listener.onCardCanceled()
        }
        state.dx = 0
        state.dy = 0
        state.status = CardStackState.Status.Idle
        requestLayout()
    }

    /** Swipes the top card away towards the first allowed direction, unless the owner vetoes it. */
    fun swipe(direction: Direction = directions.first()) {
        if (state.topPosition >= itemCount || swipeableMethod == SwipeableMethod.None
            || swipeableMethod == SwipeableMethod.Manual) return
        if (swipeListener?.interceptAutomaticSwipe(direction, state.topPosition, CardStackState.Status.AutomaticSwipeAnimating) == true) return
        swipeTop(direction)
        requestLayout()
    }

    private fun direction(): Direction =
        if (abs(state.dx) >= abs(state.dy)) {
            if (state.dx < 0) Direction.Left else Direction.Right
        } else {
            if (state.dy < 0) Direction.Top else Direction.Bottom
        }

    private fun ratio(): Float {
        val horizontal = abs(state.dx) >= abs(state.dy)
        val size = if (horizontal) width else height
        if (size == 0) return 0f
        val distance = if (horizontal) abs(state.dx) else abs(state.dy)
        return overlayInterpolator.getInterpolation(min(distance.toFloat() / size, 1f))
    }
}
