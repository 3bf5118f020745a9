package com.qualevik.premium.feature.samecity.dialog

import android.Manifest
import android.os.Bundle
import android.view.View
import com.qualevik.premium.core.mixed_list.core.platform.dialog.BaseDialogFragment
import com.vstatus.premium.R

/**
 * Explains why the same-city feed wants the location and asks for it: "allow" brings up the
 * system permission request, "cancel" only closes.
 */
class LocationPermissionDialogFragment : BaseDialogFragment() {

    override fun getLayoutId(): Int = R.layout.dialog_location_permission

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_allow).setOnClickListener {
            requireActivity().requestPermissions(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                REQUEST_CODE_LOCATION
            )
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.btn_cancel).setOnClickListener { dismissAllowingStateLoss() }
    }

    companion object {
        const val REQUEST_CODE_LOCATION = 1201
    }
}
