package com.qualevik.premium.core.ui.widget.cardstackview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.core.CardStackAdapterCallback

/**
 * A RecyclerView that shows its items as a stack of cards, laid out by CardStackLayoutManager; an
 * adapter that wants the view gets it when set, and a card's holder that is a SwipeTarget hears its
 * card swiped away.
 */
class CardStackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /** A card's view holder that hears its own card leave the stack. */
    interface SwipeTarget {
        fun onCardSwiped(direction: Direction)
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        (adapter as? CardStackAdapterCallback)?.setCardStackView(this)
        super.setAdapter(adapter)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE) {
            (layoutManager as? CardStackLayoutManager)?.onRelease()
        }
    }
}
