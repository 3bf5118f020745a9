package com.qualevik.premium.feature.detail.ui.fragment

import app.core.ConfigStore
import app.core.FlagStore
import app.core.RemoteConfigReader
import app.core.UserManager
import app.core.VideoPlayerController
import com.alvatix.premium.fragment.PlayableListFragment
import javax.inject.Inject

/**
 * Base of the video detail pages that PUGCVideoDetailActivity hosts: a network card list whose
 * videos play in it. The activity hands new intents and the pager's settling to it; the pages with
 * a player override these.
 */
abstract class AbsVideoDetailFragment : PlayableListFragment() {

    interface Injector {
        fun inject(fragment: AbsVideoDetailFragment)
    }

    @Inject
    lateinit var actionListener: FlagStore

    @Inject
    lateinit var listener: RemoteConfigReader

    @Inject
    lateinit var playerController: VideoPlayerController

    @Inject
    lateinit var eventListener: ConfigStore

    @Inject
    lateinit var userManager: UserManager

    open fun handleNewIntent() {}

    open fun resumePlayback() {}

    open fun pausePlayback() {}

    open fun onPageSettled() {}
}
