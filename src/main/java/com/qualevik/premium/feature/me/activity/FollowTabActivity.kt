package com.qualevik.premium.feature.me.activity

import android.os.Bundle
import app.core.ServiceLocator
import app.core.UserManager
import com.tordevio.base.BaseActivity
import javax.inject.Inject

/**
 * The followers and following tabs of a user (AppNavigator and PugcUriRouter open it).
 */
class FollowTabActivity : BaseActivity() {

    interface Injector {
        fun inject(activity: FollowTabActivity)
    }

    @Inject
    lateinit var userManager: UserManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(this) as Injector).inject(this)
    }
}
