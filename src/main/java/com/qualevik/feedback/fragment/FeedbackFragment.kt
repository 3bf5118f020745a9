/*
 * The feedback form for one config item, which arrives as a JSON argument. Choosing an issue fills
 * a second list with that issue's fields, and the image picker adds images chosen through a
 * content chooser. send checks the form, builds a JSON report and submits it with the chosen
 * issue's position. The selection lives in issue and issuePosition: the issue adapter's listener
 * writes them and send reads them.
 */
package com.qualevik.feedback.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ConfigStore
import app.core.FeedbackIssueAdapter
import app.core.FeedbackIssueItemAdapter
import app.core.FeedbackPresenter
import app.core.FeedbackReporter
import app.core.ServiceLocator
import com.google.gson.Gson
import com.qualevik.feedback.model.FeedbackConfigIssue
import com.qualevik.feedback.model.FeedbackConfigItem
import com.qualevik.feedback.widgets.ImagePickerView
import com.qualevik.feedback.widgets.ImageSlot
import com.vstatus.premium.R
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONObject

/**
 * The form for sending feedback on one config item: pick the issue, answer its fields, describe
 * it, attach up to three screenshots, send. A form without an issue, a required answer or a
 * description, or with an upload still running, is not sent.
 */
class FeedbackFragment : BaseFeedbackFragment() {

    companion object {
        const val ARG_CONFIG_ITEM = "feedback_config_item"
        const val ARG_CATEGORY_ID = "feedback_category_id"
        /**
         * Request code matched in onActivityResult to recognise the image chooser's result.
         */
        private const val REQUEST_IMAGE = 1
    }

    @Inject
    lateinit var configStore: ConfigStore

    @Inject
    lateinit var presenter: FeedbackPresenter

    private lateinit var configItem: FeedbackConfigItem
    private var issue: FeedbackConfigIssue? = null
    /**
     * Stays -1 until an issue is chosen; send refuses before then, so -1 is never submitted.
     */
    private var issuePosition = -1
    private lateinit var imagePicker: ImagePickerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses this class's own Injector interface rather than FeedbackInjector.
        ServiceLocator.getService<Injector>(requireContext()).injectFeedbackFragment(this)
        // A missing argument parses as "{}", which gives an item with all fields left at their
        // defaults.
        configItem = Gson().fromJson(arguments?.getString(ARG_CONFIG_ITEM) ?: "{}", FeedbackConfigItem::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_feedback_form, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.title).text = configItem.title
        val itemAdapter = FeedbackIssueItemAdapter()
        val issueAdapter = FeedbackIssueAdapter()
        issueAdapter.listener = object : FeedbackIssueAdapter.OnIssueSelectedListener {
            override fun onIssueSelected(data: FeedbackConfigIssue, position: Int, view: View) {
                issue = data
                issuePosition = position
                // Choosing another issue swaps the field list for that issue's items.
                itemAdapter.setItems(data.items)
            }
        }
        issueAdapter.updateIssues(configItem.issues)
        view.findViewById<RecyclerView>(R.id.issue_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = issueAdapter
        }
        view.findViewById<RecyclerView>(R.id.issue_item_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = itemAdapter
        }
        imagePicker = view.findViewById(R.id.image_picker)
        imagePicker.setOnItemClickListener(object : ImagePickerView.ItemClickListener {
            override fun onAddClick(v: View) {
                // Accepts any image type; the chosen item comes back through onActivityResult.
                startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE)
            }

            override fun onSlotClick(slot: ImageSlot) {
            }
        })
        view.findViewById<View>(R.id.send).setOnClickListener { send(view.findViewById<EditText>(R.id.message).text.toString()) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancelled chooser or a result without a URI adds nothing.
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK && uri != null) {
            imagePicker.addImage(uri)
        }
    }

    private fun send(message: String) {
        val picked = issue
        // Checks run in this order and the first to fail picks the message. For example, a
        // required field left blank together with an empty message shows only
        // feedback_fill_required.
        val refusal = when {
            picked == null -> R.string.feedback_pick_issue
            picked.items.orEmpty().any { it.required && it.optionValue.isNullOrBlank() } -> R.string.feedback_fill_required
            message.isBlank() -> R.string.feedback_empty_message
            imagePicker.hasPendingUploads() -> R.string.feedback_uploading
            else -> 0
        }
        // refusal already covers picked == null, but the extra check lets the compiler treat
        // picked as non-null below.
        if (refusal != 0 || picked == null) {
            Toast.makeText(requireContext(), refusal, Toast.LENGTH_SHORT).show()
            return
        }
        // Starts from the reporter's base JSON for the issue title, the message and the fragment
        // arguments, then adds the category, the fields and the attachments.
        val report = JSONObject(FeedbackReporter.buildReportJson(requireContext(), picked.title, message, arguments))
        report.put("category", configItem.id)
        val fields = JSONObject()
        // Answers are keyed by field title. A missing title or value becomes "", and when two
        // fields share a title only the last value is kept.
        picked.items.orEmpty().forEach { fields.put(it.title ?: "", it.optionValue ?: "") }
        report.put("fields", fields)
        report.put("attachments", JSONArray(imagePicker.getUploadedTokens()))
        FeedbackReporter.submitFeedback(requireActivity(), issuePosition, report.toString()).subscribe({ }, { })
    }

    /**
     * Supplied by the service locator to fill this fragment's injected fields.
     */
    interface Injector {
        fun injectFeedbackFragment(fragment: FeedbackFragment)
    }
}
