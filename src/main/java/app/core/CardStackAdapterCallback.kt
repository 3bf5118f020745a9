package app.core

import com.qualevik.premium.core.ui.widget.cardstackview.CardStackView

/** An adapter of a CardStackView that holds on to the view; it is handed the view when set. */
interface CardStackAdapterCallback {
    fun setCardStackView(view: CardStackView)
}
