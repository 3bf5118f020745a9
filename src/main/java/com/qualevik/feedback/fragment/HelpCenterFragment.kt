package com.qualevik.feedback.fragment

import android.os.Bundle
import app.core.FeedbackInjector
import app.core.FeedbackPresenter
import app.core.ServiceLocator
import javax.inject.Inject

/**
 * The help center's start page.
 */
class HelpCenterFragment : BaseFeedbackFragment() {

    @Inject
    lateinit var presenter: FeedbackPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServiceLocator.getService<FeedbackInjector>(requireContext()).inject(this)
    }
}
