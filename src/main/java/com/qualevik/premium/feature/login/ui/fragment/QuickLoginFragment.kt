package com.qualevik.premium.feature.login.ui.fragment

import android.os.Bundle
import app.core.ActivityComponent
import app.core.ConfigStore
import app.core.ServiceLocator
import app.core.UserManager
import com.alvatix.premium.fragment.BaseFragment
import javax.inject.Inject

/**
 * The one-tap sign-in panel.
 */
class QuickLoginFragment : BaseFragment() {

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var analytics: ConfigStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(context) as ActivityComponent).inject(this)
    }
}
