package com.qualevik.premium.feature.feedback.activity

import android.os.Bundle
import com.tordevio.base.BaseActivity
import com.qualevik.feedback.fragment.FeedbackFragment

/**
 * The feedback form, with the intent's extras (BUNDLE_KEY_FEEDBACK_TYPE) as its arguments.
 */
class FeedbackActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            return
        }
        val fragment = FeedbackFragment()
        fragment.arguments = intent.extras
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment)
            .commitNow()
    }
}
