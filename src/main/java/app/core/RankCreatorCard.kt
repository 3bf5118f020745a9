/*
 * Card holder for a list of popular creators. Tapping the whole card opens its action link and
 * reports the click. The nested list gets an adapter that builds ExploreRankCard items for type
 * 40080 from the card_rank_creator layout.
 */
package app.core

import android.text.TextUtils
import android.view.View

import com.trello.rxlifecycle.components.RxFragment
import com.vstatus.premium.R

/**
 * 人气创作者
 */
class RankCreatorCard(fragment: RxFragment?, view: View?, actionListener: CardClickListener?) : RecyclerCardViewHolder(fragment, view, actionListener, 100) {

    override fun bind(position: Int, view: View) {
        super.bind(position, view)
        view.setOnClickListener {
            card?.let {
                // With a null or empty action, a tap does nothing and no click is reported.
                if (!TextUtils.isEmpty(it.action)) {
                    handleCardUrl(view.context, this, it, it.action)
                    CardReporter.reportClick(it, eventReporter)
                }
            }
        }
    }

    /**
     * The builder lambda asserts that both the fragment and the adapter are non-null, so a null
     * one throws when an item is created.
     */
    override fun createAdapter(): CardAdapter {
        val rankCardAdapter = CardAdapter(fragment)
        rankCardAdapter.setViewHolderFactory(
                AdapterBuilderFactory.Builder()
                        .setFactory(CardViewHolderFactory2(context, actionListener))
                        .setActionListener(actionListener)
                        .register(40080,
                                R.layout.card_rank_creator) { f, v, adapter -> ExploreRankCard(f!!, v, actionListener, adapter!!) }
                        .build())
        return rankCardAdapter
    }

    override fun getRecyclerViewId(): Int {
        return R.id.recycler_view
    }

    companion object
}
