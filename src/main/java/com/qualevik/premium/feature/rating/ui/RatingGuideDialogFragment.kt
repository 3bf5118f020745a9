package com.qualevik.premium.feature.rating.ui

import android.os.Bundle
import app.core.Analytics
import app.core.ServiceLocator
import com.qualevik.premium.core.mixed_list.core.platform.dialog.BaseDialogFragment
import javax.inject.Inject

/**
 * Asks the user to rate the app.
 */
class RatingGuideDialogFragment : BaseDialogFragment() {

    interface Injector {
        fun inject(fragment: RatingGuideDialogFragment)
    }

    @Inject
    lateinit var analytics: Analytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(context) as Injector).inject(this)
    }
}
