/*
 * Shows a bottom sheet with a title and five action groups: pin, unpin, delete, not interested and
 * report. Callers supply the title, a visibility predicate and a click callback through the
 * setters before showing it. When the view is created, each group is shown only if the predicate
 * returns true for it. Each of the five wrapper views passes its click to the callback and then
 * dismisses the sheet.
 */
package com.qualevik.premium.feature.me.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.qualevik.premium.core.ui.dialog.BaseBottomSheetDialogFragment
import com.vstatus.premium.R
import kotlinx.android.synthetic.main.dialog_fragment_video_operations.*

class VideoOperationsDialogFragment : BaseBottomSheetDialogFragment() {

    private var title: String? = null
    // Decides for each group view whether it is shown; while it is null, the loop in onViewCreated
    // hides every group.
    private var visibilityPredicate: ((View) -> Boolean)? = null
    private var clickListener: ((View) -> Unit)? = null

    fun setTitle(title: String?) {
        this.title = title
    }

    fun setVisibilityPredicate(predicate: (View) -> Boolean) {
        visibilityPredicate = predicate
    }

    fun setClickListener(listener: (View) -> Unit) {
        clickListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callbacks live only in fields and are not kept in the arguments, so an instance the
        // framework rebuilds arrives here without them and removes itself.
        if (visibilityPredicate == null || clickListener == null) {
            // callbacks are missing: run a transaction on this fragment
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fragment_video_operations, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val titleText = tv_title
        titleText.text = title

        for (id in listOf(
            com.brarofen.base.R.id.group_pin,
            com.brarofen.base.R.id.group_unpin,
            com.brarofen.base.R.id.group_delete,
            com.brarofen.base.R.id.group_not_interested,
            com.brarofen.base.R.id.group_report
        )) {
            val group = view.findViewById<View>(id)

            group.visibility = if (visibilityPredicate?.invoke(group) ?: false) View.VISIBLE else View.GONE
        }

        for (id in listOf(
            com.brarofen.base.R.id.vg_wrapper_pin,
            com.brarofen.base.R.id.vg_wrapper_unpin,
            com.brarofen.base.R.id.vg_wrapper_delete,
            com.brarofen.base.R.id.vg_wrapper_not_interested,
            com.brarofen.base.R.id.vg_wrapper_report
        )) {
            // The callback receives the clicked wrapper view, not its group, and runs before the
            // sheet is dismissed.
            view.findViewById<View>(id).setOnClickListener {
                clickListener?.invoke(it)
                dismissAllowingStateLoss()
            }
        }

        iv_close.setOnClickListener { dismissAllowingStateLoss() }
    }
}
