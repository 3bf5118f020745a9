package com.qualevik.premium.feature.rating.ui

import android.os.Bundle
import app.core.ActivityComponent
import app.core.EventReporter2
import app.core.ServiceLocator
import com.alvatix.premium.activity.NoSwipeBackBaseActivity
import com.vstatus.premium.R
import javax.inject.Inject

/**
 * The overlay that asks the user to rate the app (AppNavigator opens it over the store page): it
 * points at the five stars and closes on a tap.
 */
class RatingGuideOverlayActivity : NoSwipeBackBaseActivity() {

    @Inject
    lateinit var analyticsTracker: EventReporter2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(this) as ActivityComponent).inject(this)
        setContentView(R.layout.activity_rating_guide_overlay)
        findViewById<android.view.View>(R.id.rating_overlay).setOnClickListener { finish() }
        analyticsTracker.reportScreenView("/rating_guide", null)
    }
}
