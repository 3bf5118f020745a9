/*
 * Shows a video card with a rank badge for the first few list positions. The rank is the adapter
 * position plus one, checked against rankRange (3 unless setRankRange changes it); ranks outside
 * 1..rankRange hide the badge group.
 */
package com.qualevik.premium.core.mixed_list.ui.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import butterknife.BindView
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.trello.rxlifecycle.components.RxFragment
import kotlin.jvm.JvmField
import app.core.CardClickListener
import app.core.ViewVisibility
import app.core.AppResources
import app.core.R

open class RankVideoCardViewHolder(fragment: RxFragment, view: View, listener: CardClickListener) :
    VideoCardViewHolder(fragment, view, listener) {

    @JvmField
    @BindView(R.id.rank_tv)
    var mRankTv: TextView? = null
    @JvmField
    @BindView(R.id.rank_vg)
    var mRankVg: ViewGroup? = null

    private var rankRange = 3

    override fun onBindCard(card: Card?) {
        super.onBindCard(card)

        // A holder with no adapter position (-1) gets rank 0, so the badge is hidden.
        val rank = adapterPosition + 1

        showRank(rank)
    }

    fun setRankRange(range: Int) {
        rankRange = range
    }

    open fun showRank(rank: Int) {
        if (rank > rankRange || rank < 1) {
            if (null != mRankVg) {
                ViewVisibility.setVisible(mRankVg!!, false)
            }
            return
        }

        if (null != mRankVg) {
            ViewVisibility.setVisible(mRankVg!!, true)
        }

        if (null != mRankTv) {
            // The rank picks the plural form and is also the number put into the text.
            mRankTv!!.text = context.resources.getQuantityString(AppResources.plurals.rank_number, rank, rank)
        }
    }

    companion object {
    }
}
