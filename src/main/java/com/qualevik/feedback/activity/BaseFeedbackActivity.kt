package com.qualevik.feedback.activity

import android.os.Bundle
import com.tordevio.base.BaseActivity
import app.core.FeedbackInjector
import app.core.RemoteConfigReader
import app.core.ServiceLocator
import javax.inject.Inject

/**
 * Base of the activities that host the feedback and help center pages.
 */
open class BaseFeedbackActivity : BaseActivity() {

    @Inject
    lateinit var remoteConfig: RemoteConfigReader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServiceLocator.getService<FeedbackInjector>(this).inject(this)
    }
}
