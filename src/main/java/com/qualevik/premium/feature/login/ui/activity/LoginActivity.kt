package com.qualevik.premium.feature.login.ui.activity

import android.os.Bundle
import app.core.ConfigStore
import app.core.CardViewHolderFactory
import app.core.ServiceLocator
import app.core.UserManager
import com.tordevio.base.BaseActivity
import javax.inject.Inject

/**
 * The sign-in screen; UserSessionManager hands its class to the UserManager as the login activity.
 */
class LoginActivity : BaseActivity() {

    interface Injector {
        fun injectLoginActivity(loginActivity: LoginActivity)
    }

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var router: CardViewHolderFactory

    @Inject
    lateinit var analytics: ConfigStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(this) as Injector).injectLoginActivity(this)
    }
}
