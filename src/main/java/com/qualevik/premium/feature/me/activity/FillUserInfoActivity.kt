package com.qualevik.premium.feature.me.activity

import android.os.Bundle
import app.core.FlagStore
import app.core.ServiceLocator
import com.tordevio.base.BaseActivity
import javax.inject.Inject

/**
 * Asks a newly signed-in user for the missing profile fields (PugcUriRouter opens it).
 */
class FillUserInfoActivity : BaseActivity() {

    interface Injector {
        fun inject(activity: FillUserInfoActivity)
    }

    @Inject
    lateinit var imageLoader: FlagStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(this) as Injector).inject(this)
    }
}
