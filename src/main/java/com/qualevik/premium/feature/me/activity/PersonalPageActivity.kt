package com.qualevik.premium.feature.me.activity

import android.os.Bundle
import app.core.ServiceLocator
import app.core.UserManager
import com.tordevio.base.BaseActivity
import javax.inject.Inject

/**
 * A user's personal page (AppNavigator opens it).
 */
class PersonalPageActivity : BaseActivity() {

    interface Injector {
        fun inject(activity: PersonalPageActivity)
    }

    @Inject
    lateinit var userManager: UserManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(this) as Injector).inject(this)
    }
}
