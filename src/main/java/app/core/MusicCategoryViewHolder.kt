/*
 * Shows one BgmCategory card as an icon and a name. Clicks are forwarded to the owning
 * MusicCategoryFragment's categoryListener and reported as a click event. findViews must run
 * before bindCard, because both views are lateinit. onExposed reports an exposure event only while
 * isExposed is false.
 */
package app.core

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.feature.ugc.entity.BgmCategory
import com.qualevik.premium.feature.ugc.ui.fragment.music.MusicCategoryFragment
import com.trello.rxlifecycle.components.RxFragment
import com.vstatus.premium.R

class MusicCategoryViewHolder(fragment: RxFragment, view: View, listener: CardClickListener)
    : VideoCardViewHolder2(fragment, view, listener) {

    private lateinit var iconIv: ImageView
    private lateinit var nameTv: TextView

    override fun findViews(type: Int, view: View) {
        super.findViews(type, view)
        iconIv = view.findViewById(R.id.music_category_icon)
        nameTv = view.findViewById(R.id.music_category_name)
    }

    override fun bindCard(card: Card) {
        super.bindCard(card)
        val category: BgmCategory = card.data as BgmCategory
        // The placeholder and error drawables are the same, so a failed or empty icon load looks
        // like the loading state.
        ImageLoaders.with(iconIv).centerCrop()
                .placeholder(R.drawable.ic_music_category_default)
                .error(R.drawable.ic_music_category_default)
                .load(category.icon)
                .into(iconIv)
        nameTv.text = category.name
    }

    /**
     * When the host is not a MusicCategoryFragment, the listener call is skipped and only the
     * click report is sent.
     */
    override fun onClick(v: View?) {
        (fragment as? MusicCategoryFragment)?.categoryListener?.onCategorySelected(card.data as BgmCategory)

        PublishReporter.reportBgmCategoryEvent("Click","tab_click",card.data as BgmCategory?)
    }

    override fun onExposed() {
        // The first call sets the flag and falls through to report. Later calls return early while
        // the flag stays true.
        if (!isExposed) {
            isExposed = true
        } else {
            return
        }
        PublishReporter.reportBgmCategoryEvent("Exposure","tab_exposure",card?.data as? BgmCategory)
    }
}
