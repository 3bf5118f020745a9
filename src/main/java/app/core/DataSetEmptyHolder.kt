/*
 * A feed card holder that runs an optional callback whenever its card's loaded list arrives null
 * or empty, and always reports that it has an empty view.
 */
package app.core

import android.view.View
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.trello.rxlifecycle.components.RxFragment

class DataSetEmptyHolder(
  fragment: RxFragment,
  view: View,
  listener: CardClickListener
) : FeedCardViewHolder(fragment, view, listener) {
  private var emptyListener: (() -> Unit)? = null
  override fun onDataLoaded(card: Card, data: List<Card>?) {
    super.onDataLoaded(card, data)
    if (data.isNullOrEmpty()) {
      emptyListener?.invoke()
    }
  }

  fun setOnDataSetEmptyListener(listener: () -> Unit) {
    emptyListener = listener
  }

  override fun onUnbind() {
    super.onUnbind()
    // Dropping the callback on unbind keeps a recycled holder from calling back into its previous
    // owner.
    emptyListener = null
  }

  override fun hasEmptyView(): Boolean {
    return true
  }
}
