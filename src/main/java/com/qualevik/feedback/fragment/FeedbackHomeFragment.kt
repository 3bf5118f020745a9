/*
 * The feedback start page. Two buttons send the host activity, which must be a FeedbackNavigator,
 * either to the help center or to the form page that lists the feedback config. Each resume
 * reports the "/feedback" path to the tracker.
 */
package com.qualevik.feedback.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.FeedbackInjector
import app.core.FeedbackNavigator
import app.core.FeedbackPresenter
import app.core.HelpCenterTracker
import app.core.ServiceLocator
import com.vstatus.premium.R
import javax.inject.Inject

/**
 * The start page of the feedback module: the help center, and the feedback form's kinds.
 */
class FeedbackHomeFragment : BaseFeedbackFragment() {

    @Inject
    lateinit var presenter: FeedbackPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServiceLocator.getService<FeedbackInjector>(requireContext()).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_feedback_home, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A hard cast: a host that is not a FeedbackNavigator throws here when the view is
        // created.
        val navigator = activity as FeedbackNavigator
        view.findViewById<View>(R.id.help_center).setOnClickListener { navigator.showHelpCenterPage() }
        view.findViewById<View>(R.id.send_feedback).setOnClickListener {
            // The form page is named by ConfigListFragment's class name.
            navigator.showFormPage(ConfigListFragment::class.java.name)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not only the first time the page shows.
        HelpCenterTracker.getInstance(requireContext()).reportUrl("/feedback")
    }
}
