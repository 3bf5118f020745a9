package com.qualevik.premium.feature.ugc.guide

import android.os.Bundle
import app.core.AppComponent
import app.core.RemoteConfigReader
import app.core.ServiceLocator
import com.tordevio.base.BaseActivity
import javax.inject.Inject

/**
 * The guide page for creators.
 */
class CreatorGuideActivity : BaseActivity() {

    @Inject
    lateinit var remoteConfig: RemoteConfigReader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServiceLocator.getService<AppComponent>(applicationContext).inject(this)
    }
}
