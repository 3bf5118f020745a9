package com.qualevik.premium.feature.windowplayback.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import com.qualevik.premium.core.mixed_list.core.platform.dialog.BaseDialogFragment
import com.vstatus.premium.R

/**
 * Asks for the permission to draw over other apps, which window playback needs: "allow" opens
 * the system setting for this app, "cancel" only closes.
 */
class PermissionGuideDialogFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.dialog_permission_guide

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_allow).setOnClickListener {
            val context = requireContext()
            startActivity(
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
            )
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener { dismissAllowingStateLoss() }
    }
}
