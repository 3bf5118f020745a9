/*
 * Renders a card's subcards as tappable words inside a FlowLayout within a list row. findViews
 * binds mFlowLayout through ButterKnife, and it must run before bindCard, which rebuilds the
 * layout's children from the subcards. Each word takes its label from an annotation on its
 * subcard, and a click hands that subcard and its action URI to handleCardUrl.
 */
package com.qualevik.premium.feature.search.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.core.CardAnnotations
import app.core.CardClickListener
import app.core.IntentCardData
import app.core.IntentUtils
import app.core.VideoCardViewHolder2
import butterknife.BindView
import butterknife.ButterKnife
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.ui.widget.FlowLayout
import com.trello.rxlifecycle.components.RxFragment
import com.vstatus.premium.R

class HotSearchWordContainerViewHolder(rxFragment: RxFragment?,
                                       itemView: View?,
                                       listener: CardClickListener?) :
        VideoCardViewHolder2(rxFragment, itemView, listener) {

    @BindView(R.id.flow_layout)
    internal lateinit var mFlowLayout: FlowLayout

    override fun findViews(viewType: Int, view: View?) {
        super.findViews(viewType, view)
        // Fills the lateinit mFlowLayout; bindCards reads it and would fail if this had not run.
        ButterKnife.bind(this, itemView)
    }

    override fun bindCard(card: Card?) {
        super.bindCard(card)
        val cards = card?.subcards
        bindCards(cards)
    }

    private fun bindCards(cards: List<Card>?) {
        // With null or empty subcards this returns before removeAllViews, so the layout keeps
        // whatever words it held from an earlier bind.
        if (cards == null || cards.isEmpty()) {
            return
        }
        // Cleared first so rebinding a recycled holder replaces the words instead of appending to
        // them.
        mFlowLayout.removeAllViews()
        cards.forEach { card ->
            val view = LayoutInflater.from(itemView.context).inflate(R.layout
                    .card_hot_search_word, mFlowLayout, false)

            // A word of the recommended page carries its search intent as the card's data.
            val actionUri = card.action ?: (card.data as? IntentCardData)?.let { IntentUtils.toIntentUri(it.intent) }
            // The label is the string value of annotation 20001; when that annotation is missing,
            // the title text is set to null and shows empty.
            val ann = CardAnnotations.getAnnotation(card, 20001)

            val text = ann?.stringValue

            view.findViewById<TextView>(R.id.title).text = text

            // Each click uses its own subcard and resolved URI; actionUri is null when the card
            // has no action and its data is not IntentCardData.
            view.setOnClickListener { this@HotSearchWordContainerViewHolder.handleCardUrl(getContext(), this,
                    card, actionUri) }

            mFlowLayout.addView(view)
        }

    }
}
