package com.qualevik.premium.feature.share.ui.dialog

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.annotation.StringRes
import app.core.ShareDest
import app.core.ShareDestAdapter
import com.qualevik.premium.core.mixed_list.feature.share.business.ShareDestInfo
import com.qualevik.premium.core.ui.dialog.BaseBottomSheetDialogFragment
import com.vstatus.premium.R

/**
 * Bottom sheet listing the installed apps that take shared text. Picking one hides the sheet and
 * hands the app to [onDestinationSelected], which shares the video unless a subclass shares
 * something else; the share may finish later (a fetched link, a download popup), so the sheet
 * stays attached until its screen stops, and is closed then.
 */
abstract class ShareBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

    private var picked = false

    @StringRes
    open fun getTitleResId(): Int = R.string.share_via

    /** Height of the sheet's content. */
    open fun getContentHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun onDestinationSelected(info: ShareDestInfo?) {
        shareVideo(info)
    }

    open fun shareVideo(destInfo: ShareDestInfo?) {
    }

    /** The sheet's own rows after the apps; a pick hands them on as a destination without an app. */
    open fun getOwnDests(): List<ShareDest> = emptyList()

    open fun findViewById(id: Int): View? = view?.findViewById(id)

    open fun clearViewCache() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_share_bottom_sheet, container, false)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getContentHeight())
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findViewById(R.id.tv_title) as TextView).setText(getTitleResId())
        val adapter = ShareDestAdapter(view.context)
        val packageManager = view.context.packageManager
        val targets = Intent(Intent.ACTION_SEND).setType("text/plain")
        adapter.setItems(packageManager.queryIntentActivities(targets, 0).map { ShareDest(0, 0, it) } + getOwnDests())
        (findViewById(R.id.grid_share) as GridView).apply {
            this.adapter = adapter
            setOnItemClickListener { _, _, position, _ ->
                picked = true
                dialog?.hide()
                onDestinationSelected(ShareDestInfo(position, adapter.getItemAt(position).resolveInfo))
            }
        }
    }

    override fun onStop() {
        super.onStop()
        if (picked) {
            dismissAllowingStateLoss()
        }
    }
}
