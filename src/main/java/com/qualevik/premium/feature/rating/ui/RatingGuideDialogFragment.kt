package com.qualevik.premium.feature.rating.ui

import android.os.Bundle
import app.core.ConfigStore
import app.core.ServiceLocator
import com.vstatus.premium.R
import com.qualevik.premium.core.mixed_list.core.platform.dialog.BaseDialogFragment
import javax.inject.Inject

/**
 * Asks the user to rate the app.
 */
class RatingGuideDialogFragment : BaseDialogFragment() {

    interface Injector {
        fun injectRatingGuideDialogFragment(fragment: RatingGuideDialogFragment)
    }

    @Inject
    lateinit var analytics: ConfigStore

    override fun getLayoutId(): Int = R.layout.dialog_rating_guide

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(context) as Injector).injectRatingGuideDialogFragment(this)
    }
}
