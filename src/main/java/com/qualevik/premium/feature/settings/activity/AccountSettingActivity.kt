package com.qualevik.premium.feature.settings.activity

import android.os.Bundle
import app.core.ServiceLocator
import app.core.UserManager
import com.tordevio.base.BaseActivity
import javax.inject.Inject

/**
 * The account settings screen (AppNavigator opens it), injected by the activity component.
 */
class AccountSettingActivity : BaseActivity() {

    interface Injector {
        fun injectAccountSettingActivity(activity: AccountSettingActivity)
    }

    @Inject
    lateinit var userManager: UserManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(this) as Injector).injectAccountSettingActivity(this)
    }
}
