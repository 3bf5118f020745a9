package com.qualevik.premium.feature.ugc.guide

import android.os.Bundle
import android.widget.TextView
import app.core.AppComponent
import app.core.RemoteConfigReader
import app.core.ServiceLocator
import com.tordevio.base.BaseActivity
import com.vstatus.premium.R
import javax.inject.Inject

/**
 * The guide page for creators, shown the first time a topic's page opens: what a creator can do,
 * and a button that closes it.
 */
class CreatorGuideActivity : BaseActivity() {

    @Inject
    lateinit var remoteConfig: RemoteConfigReader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServiceLocator.getService<AppComponent>(applicationContext).inject(this)
        setContentView(R.layout.activity_creator_guide)
        findViewById<TextView>(R.id.btn_got_it).setOnClickListener { finish() }
    }
}
