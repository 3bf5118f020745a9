package com.qualevik.premium.feature.ugc.ui.fragment.music

import android.os.Bundle
import android.view.View
import com.qualevik.premium.feature.ugc.ui.fragment.BaseVideoWorkPageFragment
import com.vstatus.premium.R

/**
 * The music page of the video work shop, shown as a bottom sheet over the editor: the music list
 * (MusicListFragment, with the categories above it); a music tapped there becomes the work's.
 */
class MusicWorldFragment : BaseVideoWorkPageFragment() {

    override fun getPageName() = "music.world"

    override fun getLayoutId() = R.layout.fragment_music_world

    override fun hasToolbar() = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentById(R.id.music_list_container) == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.music_list_container, MusicListFragment.newInstance())
                .commit()
        }
    }
}
