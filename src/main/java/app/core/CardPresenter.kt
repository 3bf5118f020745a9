package app.core

import android.view.View
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.trello.rxlifecycle.components.RxFragment

/** The card clicks a card presenter hands on, as the card holders do. */
typealias ActionListener = CardClickListener

/**
 * The part of a card that hosts a fragment of its own in the card's view: set up once for the
 * card type, refreshed with each card bound.
 */
abstract class CardPresenter(val fragment: RxFragment?, val view: View?, val listener: ActionListener?) {

    abstract fun setupFragment(type: Int, view: View)

    abstract fun refreshFragment(card: Card?)
}
