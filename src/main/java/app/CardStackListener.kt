package app

import android.view.View
import com.qualevik.premium.core.ui.widget.cardstackview.Direction

/** Hears what happens to the top card of a CardStackView. */
interface CardStackListener {
    fun onCardDragging(direction: Direction?, ratio: Float)

    fun onCardSwiped(direction: Direction?)

    fun onCardAppeared(view: View?, position: Int)

    fun onCardCanceled() {}
}
