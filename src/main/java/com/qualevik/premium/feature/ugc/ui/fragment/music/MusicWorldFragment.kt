package com.qualevik.premium.feature.ugc.ui.fragment.music

import com.qualevik.premium.feature.ugc.ui.fragment.BaseVideoWorkPageFragment
import com.vstatus.premium.R

/**
 * The music page of the video work shop, shown as a bottom sheet over the editor.
 */
class MusicWorldFragment : BaseVideoWorkPageFragment() {

    override fun getPageName() = "music.world"

    override fun getLayoutId() = R.layout.fragment_music_world
}
