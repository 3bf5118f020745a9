/*
 * A topic holder that shows the view count as a bare formatted number, without the plural word.
 */
package app.core

import android.view.View
import android.widget.TextView
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.trello.rxlifecycle.components.RxFragment
import com.brarofen.base.utils.TextUtil
import app.core.ViewIds.Ids

class ViewCountTopicViewHolder(fragment: RxFragment, itemView: View, listener: CardClickListener) :
    TopicVideoViewHolder(fragment, itemView, listener), CardViewHolderCallbacks {

    override fun bindCard(card: Card) {
        super.bindCard(card)
        val tvCount: TextView = itemView.findViewById(Ids.tv_count)
        val viewCount = CardAnnotations.getAnnotation(card, 70026)?.typedValue<Long>() ?: 0L
        // Runs after the parent's bindCard, so it replaces that number-plus-plural text; a missing
        // annotation is read as 0 and formatted like any other count.
        tvCount.text = TextUtil.formatNumberWithDecimal(viewCount)
    }

    override fun getAutoPlayDelay(): Long {
        return 1000L
    }
}
