package com.qualevik.premium.feature.rating.ui

import android.os.Bundle
import android.view.View
import app.core.AppNavigator
import app.core.ConfigStore
import app.core.ServiceLocator
import com.vstatus.premium.R
import com.qualevik.premium.core.mixed_list.core.platform.dialog.BaseDialogFragment
import javax.inject.Inject

/**
 * Asks the user to rate the app: each showing is counted (RatingGuidePopElement's limit reads it);
 * "rate" marks the app rated and opens its store page with the rating guide over it, "later" only
 * closes.
 */
class RatingGuideDialogFragment : BaseDialogFragment() {

    interface Injector {
        fun injectRatingGuideDialogFragment(fragment: RatingGuideDialogFragment)
    }

    @Inject
    lateinit var configStore: ConfigStore

    override fun getLayoutId(): Int = R.layout.dialog_rating_guide

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(context) as Injector).injectRatingGuideDialogFragment(this)
        if (savedInstanceState == null) {
            configStore.putInt2("KEY_RATING_GUIDE_SHOW_TIMES", configStore.getInt2("KEY_RATING_GUIDE_SHOW_TIMES") + 1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_rate).setOnClickListener {
            configStore.putBoolean2("KEY_USER_HAS_RATED", true)
            AppNavigator.openAppInMarket(requireContext())
            AppNavigator.openRatingGuide(requireContext())
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.btn_later).setOnClickListener { dismissAllowingStateLoss() }
    }
}
