package com.qualevik.premium.feature.like.ui

import app.core.UserManager
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment
import javax.inject.Inject

/**
 * The videos a user liked, a tab of the user's activities: the mixed list of its "url" argument.
 */
class LikedVideosFragment : NetworkMixedListFragment() {

    interface Injector {
        fun inject(fragment: LikedVideosFragment)
    }

    @Inject
    lateinit var userManager: UserManager
}
