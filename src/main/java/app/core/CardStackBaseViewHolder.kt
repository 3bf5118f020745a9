/*
 * A base view holder for card-stack list items that keeps the activity and the card click listener
 * for subclasses. Its attach and bind hooks do nothing unless a subclass overrides them.
 */
package app.core

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.qualevik.premium.core.ui.widget.cardstackview.CardStackView
import com.qualevik.premium.feature.follow.rcmd.entity.RecommendedFollowUserLocal

open class CardStackBaseViewHolder(
    view: View, internal val activity: Activity,
    internal val mixedListListener: CardClickListener
) : RecyclerView.ViewHolder(view) {

    open fun attachCardStack(view: View, cardStackView: CardStackView) {
    }

    open fun bindUser(recommendedFollowUser: RecommendedFollowUserLocal) {
    }

}
