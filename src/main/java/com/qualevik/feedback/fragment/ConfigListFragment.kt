package com.qualevik.feedback.fragment

import android.os.Bundle
import app.core.FeedbackConfigRepository
import app.core.FeedbackInjector
import app.core.ServiceLocator
import javax.inject.Inject

/**
 * Lists the items of the feedback config to choose from.
 */
class ConfigListFragment : BaseFeedbackFragment() {

    @Inject
    lateinit var configRepository: FeedbackConfigRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServiceLocator.getService<FeedbackInjector>(requireContext()).inject(this)
    }
}
