package com.qualevik.premium.feature.ugc.ui.activity

import android.os.Bundle
import app.core.ConfigStore
import app.core.RemoteConfigReader
import app.core.ServiceLocator
import com.qualevik.premium.feature.ugc.view.UGCGuideViewPagerLayout
import com.tordevio.base.BaseActivity
import javax.inject.Inject

/**
 * The guide shown before the first publish; UGCHelper opens it and passes the publish
 * parameters on as "key_map", which the guide's last page hands on to publishing.
 */
class UGCGuideActivity : BaseActivity() {

    @Inject
    lateinit var remoteConfig: RemoteConfigReader

    @Inject
    lateinit var localConfig: ConfigStore

    private lateinit var guide: UGCGuideViewPagerLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService<Any>(applicationContext) as Injector).injectUgcGuideActivity(this)
        guide = UGCGuideViewPagerLayout(this)
        setContentView(guide)
    }

    override fun onBackPressed() {
        if (!guide.selectPreviousPage()) {
            super.onBackPressed()
        }
    }

    interface Injector {
        fun injectUgcGuideActivity(activity: UGCGuideActivity)
    }
}
