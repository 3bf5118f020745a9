/*
 * Puts a MusicCategoryFragment inside a card's music_category_container. setupFragment creates the
 * fragment, connects its categoryListener to the host fragment, and adds it as a child fragment.
 * refreshFragment asks it to re-check how much of it is visible. setupFragment must run first,
 * because the field is lateinit.
 */
package app.core

import android.view.View
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.feature.ugc.ui.fragment.music.MusicCategoryFragment
import com.qualevik.premium.feature.ugc.ui.fragment.music.MusicListFragment
import com.trello.rxlifecycle.components.RxFragment
import com.vstatus.premium.R

class MusicCategoryPresenter(fragment: RxFragment?, view: View?, listener: ActionListener?)
    : CardPresenter(fragment, view, listener) {

    private lateinit var musicCategoryFragment: MusicCategoryFragment

    override fun setupFragment(type: Int, view: View) {
        musicCategoryFragment = MusicCategoryFragment.newInstance("/list/music_category")
        // as? gives null when the host is not a MusicListFragment, which leaves categoryListener
        // null.
        musicCategoryFragment.categoryListener = (fragment.let { it as? MusicListFragment })
        // When the host fragment is null, nothing is added, but the field above is still assigned.
        fragment?.childFragmentManager?.beginTransaction()
            ?.add(R.id.music_category_container, musicCategoryFragment)?.commit()
    }

    override fun refreshFragment(card: Card?) {
        musicCategoryFragment.checkVisiblePercentage()
    }
}
