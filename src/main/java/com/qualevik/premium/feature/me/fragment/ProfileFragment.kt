package com.qualevik.premium.feature.me.fragment

import android.os.Bundle
import app.core.FlagStore
import app.core.LoginService
import app.core.ServiceLocator
import app.core.UserManager
import com.alvatix.premium.fragment.BaseFragment
import javax.inject.Inject

/**
 * The signed-in user's own profile page.
 */
class ProfileFragment : BaseFragment() {

    interface Injector {
        fun injectProfileFragment(profileFragment: ProfileFragment)
    }

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var loginService: LoginService

    @Inject
    lateinit var analytics2: FlagStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(context) as Injector).injectProfileFragment(this)
    }
}
