package com.qualevik.feedback.fragment

import android.os.Bundle
import app.core.ConfigStore
import app.core.FeedbackPresenter
import app.core.ServiceLocator
import javax.inject.Inject

/**
 * The form for sending feedback.
 */
class FeedbackFragment : BaseFeedbackFragment() {

    @Inject
    lateinit var configStore: ConfigStore

    @Inject
    lateinit var presenter: FeedbackPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServiceLocator.getService<Injector>(requireContext()).injectFeedbackFragment(this)
    }

    interface Injector {
        fun injectFeedbackFragment(fragment: FeedbackFragment)
    }
}
