package app.core

import android.view.View
import com.trello.rxlifecycle.components.RxFragment

/**
 * Stand-in: the ad card of the staggered lists (card type 40071). Ads are not served here, so the card shows
 * its layout and nothing is loaded into it; the activity component injects it as it is built.
 */
class AdStaggeredViewHolder(fragment: RxFragment, view: View, listener: CardClickListener) :
    BaseCardViewHolder(fragment, view, listener) {

    init {
        ServiceLocator.getService<ActivityComponent>(view.context).inject(this)
    }
}
