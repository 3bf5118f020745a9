package com.qualevik.premium.feature.rating.ui

import android.os.Bundle
import app.core.ActivityComponent
import app.core.EventReporter2
import app.core.ServiceLocator
import com.alvatix.premium.activity.NoSwipeBackBaseActivity
import javax.inject.Inject

/**
 * The overlay that asks the user to rate the app (AppNavigator opens it).
 */
class RatingGuideOverlayActivity : NoSwipeBackBaseActivity() {

    @Inject
    lateinit var analyticsTracker: EventReporter2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(this) as ActivityComponent).inject(this)
    }
}
