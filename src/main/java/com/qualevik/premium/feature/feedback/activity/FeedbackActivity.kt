package com.qualevik.premium.feature.feedback.activity

import android.os.Bundle
import com.qualevik.feedback.activity.BaseFeedbackActivity
import com.qualevik.feedback.fragment.FeedbackFragment

/**
 * The feedback form (AppNavigator.openFeedback); the bundle under "BUNDLE_EXTRA" becomes the
 * arguments of FeedbackFragment.
 */
class FeedbackActivity : BaseFeedbackActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, FeedbackFragment().apply {
                    arguments = intent.getBundleExtra("BUNDLE_EXTRA")
                })
                .commitNow()
        }
    }
}
