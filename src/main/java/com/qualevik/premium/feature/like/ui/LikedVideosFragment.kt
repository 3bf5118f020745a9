package com.qualevik.premium.feature.like.ui

import app.core.UserManager
import com.alvatix.premium.fragment.BaseFragment
import javax.inject.Inject

/**
 * The videos a user liked, a tab of the user's activities.
 */
class LikedVideosFragment : BaseFragment() {

    interface Injector {
        fun inject(fragment: LikedVideosFragment)
    }

    @Inject
    lateinit var imageLoader: UserManager
}
