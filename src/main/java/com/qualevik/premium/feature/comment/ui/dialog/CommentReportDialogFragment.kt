/*
 * Shows a dialog for reporting a comment, with the reasons read from remote config and shown as
 * radio buttons. Choosing any reason whose tag is not "other" sends the report at once. Choosing
 * "other" reveals a message box with cancel and submit buttons instead. A submission locks the
 * options, shows the loading view and passes the tag plus a "reason:…; message:…" string to the
 * presenter. Success or failure each show a toast and dismiss. Injection and argument reading
 * happen in onCreate, view binding and button building in onViewCreated, and the pending
 * subscription is released in onDestroyView.
 */
package com.qualevik.premium.feature.comment.ui.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.qualevik.premium.core.mixed_list.core.platform.dialog.BaseDialogFragment
import com.qualevik.premium.core.mixed_list.feature.comment.CommentDetailInfo
import com.qualevik.premium.feature.comment.business.entity.CommentReportItems
import com.alvatix.util.ProductionEnv
import com.vstatus.premium.R
import app.core.CommentPresenter
import app.core.RemoteConfigReader
import app.core.ServiceLocator
import app.core.ToastHelper
import app.core.ViewVisibility
import javax.inject.Inject
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class CommentReportDialogFragment : BaseDialogFragment() {
    interface Injector {
        fun inject(commentReportDialogFragment: CommentReportDialogFragment)
    }

    /**
     * Supplies the reason list under the key "KEY_COMMENT_REPORT_ITEMS".
     */
    @Inject
    lateinit var remoteConfig: RemoteConfigReader

    @BindView(R.id.radio_group)
    lateinit var radioGroup: RadioGroup

    @BindView(R.id.edt_msg)
    lateinit var msgEditText: EditText

    @BindView(R.id.button_cancel)
    lateinit var cancelBtn: TextView

    @BindView(R.id.button_submit)
    lateinit var submitBtn: TextView

    @BindView(R.id.loading_view)
    lateinit var loadingView: View

    @Inject
    lateinit var mCommentPresenter: CommentPresenter

    /**
     * Set in onCreate from the "comment_detail_info" argument and left unset when that argument is
     * missing.
     */
    private lateinit var mCommentDetailInfo: CommentDetailInfo
    /**
     * Holds the unfiltered remote list, assigned in onViewCreated and indexed by checked id in the
     * radio listener and in submitReport.
     */
    private lateinit var reportItems: List<CommentReportItems.CommentReportItem>
    /**
     * Kept so onDestroyView can unsubscribe a report still in flight; each submit overwrites it.
     */
    private var reportSubscription: Subscription? = null

    /**
     * Runs on every selection change, so switching from "other" to another reason hides the form
     * again.
     */
    private fun applyFormVisibility(isFormVisible: Boolean) {
        // The message box and both buttons appear only for the "other" reason.
        val formVisibility = if (isFormVisible) View.VISIBLE else View.GONE
        msgEditText.visibility = formVisibility
        cancelBtn.visibility = formVisibility
        submitBtn.visibility = formVisibility
    }

    override fun getLayoutId(): Int = R.layout.dialog_comment_report

    /**
     * Returns 90% of the display width, so 1080 px gives 972. If the activity, window manager or
     * display is null, widthPixels stays 0 and the width is 0.
     */
    override fun getDialogWidth(): Int {
        val displayMetrics = DisplayMetrics()
        val activity = activity
        if (activity != null) {
            val windowManager = activity.windowManager
            if (windowManager != null) {
                val defaultDisplay = windowManager.defaultDisplay
                if (defaultDisplay != null) {
                    defaultDisplay.getMetrics(displayMetrics)
                }
            }
        }
        return (displayMetrics.widthPixels.toDouble() * 0.9).toInt()
    }

    /**
     * Wraps the content, so the height follows the number of reason rows.
     */
    override fun getDialogHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(context) as Injector).inject(this)
        val commentDetailInfo: CommentDetailInfo? = arguments?.getParcelable("comment_detail_info")

        // The error goes to ProductionEnv.throwExceptForDebugging; if that returns, the dialog
        // dismisses and mCommentDetailInfo stays uninitialized.
        if (commentDetailInfo == null) {
            ProductionEnv.throwExceptForDebugging(IllegalArgumentException("commentDetailInfo should not be null!"))
            dismiss()
            return
        }
        mCommentDetailInfo = commentDetailInfo
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        // checkedId is the order value given to the button below, and it is used directly as an
        // index into reportItems.
        radioGroup.setOnCheckedChangeListener { _: RadioGroup?, checkedId: Int ->
            if (TextUtils.equals(reportItems[checkedId].tag, "other")) {
                applyFormVisibility(true)
            } else {
                applyFormVisibility(false)
                submitReport(checkedId)
            }
        }
        msgEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {  //如有输入框内容则底部提交按钮可用，否则不可用
                submitBtn.isEnabled = !(s == null || s.isBlank())
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Items lacking an order, tag or title get no button but remain in reportItems, so list
        // positions and shown rows can differ.
        reportItems = loadReportItems()
        val showingItemList = reportItems.filter { item ->
            item.order != null && !item.tag.isNullOrEmpty() && !item.title.isNullOrEmpty()
        }
        for (index in showingItemList.indices) {
            val reportItem = showingItemList[index]
            val inflater = LayoutInflater.from(view.context)
            val radioButton = inflater.inflate(
                R.layout.comment_report_radio_buton,
                radioGroup,
                false
            ) as AppCompatRadioButton
            radioButton.text = reportItem.title
            // The filter guarantees order is non-null, so !! holds; two items with the same order
            // would give two buttons the same id.
            radioButton.id = reportItem.order!!
            radioGroup.addView(radioButton)
        }
    }

    /**
     * An absent config object yields an empty list, leaving the radio group with no buttons.
     */
    private fun loadReportItems(): List<CommentReportItems.CommentReportItem> {
        val commentReportItems =
            remoteConfig.getObject<CommentReportItems>(
                "KEY_COMMENT_REPORT_ITEMS",
                CommentReportItems::class.java
            )
        return if (commentReportItems != null) commentReportItems.items else emptyList()
    }

    /**
     * A null tag falls back to "other". For tag "spam" with an empty box, renderText is
     * "reason:spam; message:".
     */
    private fun submitReport(selectedIndex: Int) {
        // Locking the options and submit prevents a second report while this one is pending.
        setOptionsEnabled(false)
        ViewVisibility.setVisible(loadingView, true)
        val tag = reportItems[selectedIndex].tag ?: "other"
        val sb = StringBuilder()
        sb.append("reason:$tag; message:")
        sb.append(msgEditText.text)
        val renderText = sb.toString()
        // Results are observed on the main thread so the toast and dismiss run there; both
        // outcomes dismiss, so nothing re-enables the options.
        reportSubscription = mCommentPresenter.reportComment(mCommentDetailInfo, tag, renderText)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                ToastHelper.showShortToast(
                    context,
                    com.brarofen.base.R.string.comment_report_succeed_tips
                )
                dismiss()
            }) {
                ToastHelper.showShortToast(
                    context,
                    com.brarofen.base.R.string.comment_report_failed_tips
                )
                dismiss()
            }
    }

    /**
     * Cancel only dismisses. Submit sends the checked button's id, and these buttons are visible
     * only while the "other" reason is selected.
     */
    @OnClick(R.id.button_cancel, R.id.button_submit)
    fun onClick(view: View) {
        val id = view.id
        if (id == R.id.button_cancel) {
            dismiss()
        } else if (id == R.id.button_submit) {
            submitReport(
                radioGroup.checkedRadioButtonId
            )
        }
    }

    override fun dismiss() {
        // The check matters because dismiss can run from onCreate, before views are bound.
        if (::loadingView.isInitialized) {
            ViewVisibility.setVisible(loadingView, false)
        }
        super.dismiss()
    }

    override fun onDestroyView() {
        // Dropping the subscription stops a late result from toasting or dismissing after the view
        // is gone.
        reportSubscription?.unsubscribe()
        reportSubscription = null
        super.onDestroyView()
    }

    /**
     * Applies to every child button, the group and submit; the only caller in this class passes
     * false.
     */
    private fun setOptionsEnabled(enable: Boolean) {
        for (i in 0 until radioGroup.childCount) {
            radioGroup.getChildAt(i).isEnabled = enable
        }
        radioGroup.isEnabled = enable
        submitBtn.isEnabled = enable
    }
}
