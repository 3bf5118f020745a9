package com.qualevik.premium.feature.rating.ui

import android.os.Bundle
import app.core.ActivityComponent
import app.core.AnalyticsTracker
import app.core.ServiceLocator
import com.tordevio.base.NoSwipeBackBaseActivity
import javax.inject.Inject

/**
 * The overlay that asks the user to rate the app (AppNavigator opens it).
 */
class RatingGuideOverlayActivity : NoSwipeBackBaseActivity() {

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(this) as ActivityComponent).inject(this)
    }
}
