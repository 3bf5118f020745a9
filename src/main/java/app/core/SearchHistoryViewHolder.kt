/*
 * A video-style card holder for one search-history entry, whose delete button removes that query
 * from history. The query text is read from the card's annotation with id 20001. Injection goes
 * through HistoryCardInjector, which the service locator's object must implement.
 */
package app.core

import android.view.View

import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.trello.rxlifecycle.components.RxFragment
import com.vstatus.premium.R

import javax.inject.Inject

import rx.android.schedulers.AndroidSchedulers

class SearchHistoryViewHolder(fragment: RxFragment, view: View, listener: CardClickListener) :
    VideoCardViewHolder2(fragment, view, listener) {
    interface HistoryCardInjector {
        fun inject(holder: SearchHistoryViewHolder)
    }

    @Inject
    internal lateinit var searchHistoryManager: ActionHandler

    init {
        (ServiceLocator.getService<Any>(getContext()) as HistoryCardInjector).inject(this)
    }

    override fun bindCard(card: Card?) {
        super.bindCard(card)
        val button = itemView.findViewById<View>(R.id.history_delete)
        if (button != null) {
            // The listener captures the card passed to this bind, so a recycled holder deletes
            // whatever it currently shows.
            button.setOnClickListener {
                if (card != null) {
                    val annotation = CardUtils.findAnnotation(card, 20001)
                    val search = annotation?.stringValue
                    // A null card, a missing annotation or an absent string value makes the tap do
                    // nothing.
                    if (search != null) {
                        // Both callbacks are empty, so neither the outcome nor an error is
                        // reported.
                        searchHistoryManager.removeQuery(search)
                            .observeOn(AndroidSchedulers.mainThread()).subscribe({ }, { })
                    }
                }
            }
        }
    }
}
