/*
 * Binds a video card in a ranked list without any rank number: the rank group is reused only as an
 * original badge, a fallback cover is shown when the cover string is null or empty, and clicks on
 * cards whose video id is null, empty or "0" show a failure toast instead of opening the video.
 */
package app.core

import android.view.View
import android.widget.ImageView
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.ui.viewholder.RankVideoCardViewHolder
import com.trello.rxlifecycle.components.RxFragment
import com.vstatus.premium.R

open class RankOriginalVideoViewHolder(
    fragment: RxFragment,
    view: View,
    listener: CardClickListener
) :
    RankVideoCardViewHolder(fragment, view, listener) {

    override fun bindCard(card: Card?) {
        super.bindCard(card)
        bindOriginalBadge()
        getVideoDetailInfo()?.cover?.takeIf { it.isNotEmpty() }
            ?: getView().findViewById<ImageView>(R.id.cover)?.let { coverIv ->
                coverIv.visibility = View.VISIBLE
                coverIv.setImageResource(com.brarofen.base.R.drawable.ic_video_damage)
            }
    }

    override fun showRank(rank: Int) {
        mRankVg?.let {
            it.setVisible(false)
        }
    }

    private fun bindOriginalBadge() {
        val showBadge = getVideoDetailInfo()?.takeIf { it.original == 1 } != null
        // Runs after super.bindCard, so within this bindCard this is the last visibility set on
        // mRankVg.
        mRankVg?.setVisible(showBadge)
        if (showBadge) {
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
