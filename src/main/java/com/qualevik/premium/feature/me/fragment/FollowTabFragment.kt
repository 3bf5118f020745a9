package com.qualevik.premium.feature.me.fragment

import android.os.Bundle
import app.core.ServiceLocator
import app.core.UserManager
import com.alvatix.premium.fragment.BaseFragment
import javax.inject.Inject

/**
 * The followers and following tabs inside FollowTabActivity.
 */
class FollowTabFragment : BaseFragment() {

    interface Injector {
        fun injectFollowTabFragment(followTabFragment: FollowTabFragment)
    }

    @Inject
    lateinit var userManager: UserManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(context) as Injector).injectFollowTabFragment(this)
    }
}
