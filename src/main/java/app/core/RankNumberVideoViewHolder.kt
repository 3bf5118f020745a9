/*
 * Binds a ranked video card on top of the base holder, adding a numbered rank for the top three,
 * an original marker, a fallback cover image and a guard against playing cards with no usable
 * video id.
 */
package app.core

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.ui.viewholder.RankVideoCardViewHolder
import com.trello.rxlifecycle.components.RxFragment
import app.core.ViewIds.Ids
import com.vstatus.premium.R

open class RankNumberVideoViewHolder(
    fragment: RxFragment,
    view: View,
    listener: CardClickListener
) :
    RankVideoCardViewHolder(fragment, view, listener) {

    override fun bindCard(card: Card?) {
        super.bindCard(card)
        bindOriginalLabel()
        // A null or empty cover string makes the elvis branch show the cover view with a fallback
        // drawable.
        getVideoDetailInfo()?.cover?.takeIf { it.isNotEmpty() }
            ?: getView().findViewById<ImageView>(R.id.cover)?.let { coverIv ->
                coverIv.visibility = View.VISIBLE
                coverIv.setImageResource(com.brarofen.base.R.drawable.ic_video_damage)
            }
    }

    override fun showRank(rank: Int) {
        if (rank in 1..3) {
            mRankVg?.setVisible(true)
            // Rank 2, for example, passes 2 both as the plural quantity and as the format
            // argument; rank 4 or 0 hides the group.
            mRankTv?.text = getContext().resources
                .getQuantityString(com.brarofen.base.R.plurals.rank_number, rank, rank)
        } else {
            mRankVg?.setVisible(false)
        }
    }

    private fun bindOriginalLabel() {
        val showOriginal = getVideoDetailInfo()?.takeIf { it.original == 1 } != null
        // Rows 0 to 2 use the separate original label; later rows reuse the rank group,
        // overwriting its text with the original string.
        if (adapterPosition < 3) {
            itemView.findViewById<TextView>(Ids.tv_original)?.setVisible(showOriginal)
        } else {
            itemView.findViewById<TextView>(Ids.tv_original)?.setVisible(false)
            mRankVg?.setVisible(showOriginal)
            if (showOriginal)
                mRankTv?.text = getContext().resources.getString(com.brarofen.base.R.string.original)
        }
    }

    override fun onClick(v: View?) {
        if (getVideoDetailInfo()?.videoId.isNullOrEmpty()
            || getVideoDetailInfo()?.videoId == "0"
        ) {
            ToastHelper.showLongToast(getContext(), com.brarofen.base.R.string.play_video_fail)
        } else {
            super.onClick(v)
        }
    }
}
