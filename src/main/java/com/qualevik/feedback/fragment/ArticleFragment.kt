/*
 * Shows one help center article from the fragment arguments: an id, a title and an HTML body. A
 * yes or no answer to whether it helped is sent to the tracker and hides the question. Each time
 * the view is created, the article's URL path is also reported to the tracker.
 */
package com.qualevik.feedback.fragment

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.FeedbackInjector
import app.core.FeedbackPresenter
import app.core.HelpCenterTracker
import app.core.ServiceLocator
import com.vstatus.premium.R
import javax.inject.Inject

/**
 * Shows one help center article: its title and body, and asks whether it helped.
 */
class ArticleFragment : BaseFeedbackFragment() {

    companion object {
        const val ARG_ID = "article_id"
        const val ARG_TITLE = "article_title"
        const val ARG_BODY = "article_body"
    }

    @Inject
    lateinit var presenter: FeedbackPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs in onCreate, before the view exists.
        ServiceLocator.getService<FeedbackInjector>(requireContext()).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_feedback_article, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment has no arguments; a missing id reads as 0.
        val args = requireArguments()
        val id = args.getLong(ARG_ID)
        view.findViewById<TextView>(R.id.title).text = args.getString(ARG_TITLE)
        // A missing body shows as empty text.
        view.findViewById<TextView>(R.id.content).text = Html.fromHtml(args.getString(ARG_BODY) ?: "")
        val tracker = HelpCenterTracker.getInstance(requireContext())
        // Shared by both buttons, so either answer hides the whole question block.
        val answered = { view.findViewById<View>(R.id.helpful).visibility = View.GONE }
        view.findViewById<View>(R.id.helpful_yes).setOnClickListener { tracker.trackHelpYes(id); answered() }
        view.findViewById<View>(R.id.helpful_no).setOnClickListener { tracker.trackHelpNo(id); answered() }
        // For example, id 42 reports "/faq/articles/42".
        tracker.reportUrl("/faq/articles/$id")
    }
}
