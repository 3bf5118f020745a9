package com.qualevik.premium.feature.login.ui.fragment

import android.os.Bundle
import app.core.LoginService
import app.core.ServiceLocator
import app.core.UserManager
import com.alvatix.premium.fragment.BaseFragment
import javax.inject.Inject

/**
 * The sign-in panel, shown inside LoginActivity and LoginWithPlayerFragment.
 */
class LoginFragment : BaseFragment() {

    interface Injector {
        fun injectLoginFragment(loginFragment: LoginFragment)
    }

    @Inject
    lateinit var loginService: LoginService

    @Inject
    lateinit var userManager: UserManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(context) as Injector).injectLoginFragment(this)
    }
}
