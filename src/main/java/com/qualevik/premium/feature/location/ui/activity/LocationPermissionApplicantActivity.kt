/*
 * Obtains the location permission for a caller and reports the outcome through the caller's
 * onActivityResult. onCreate either finishes at once through onGranted when the permission is
 * already held, or sends the system request, but only on a fresh start. onRequestPermissionsResult
 * then sends a grant to onGranted, which refreshes the coordinate and returns RESULT_OK with the
 * starting extras copied back. A refusal shows the cancel message as a toast and returns
 * RESULT_CANCELED. requestLocation in the companion is how a fragment starts it with those extras.
 */
package com.qualevik.premium.feature.location.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import app.core.LocationManager
import app.core.ToastHelper
import javax.inject.Inject

/**
 * Asks for the location permission on behalf of a screen and answers it through
 * onActivityResult: RESULT_OK once granted (the last fix is read then), RESULT_CANCELED otherwise,
 * after showing the caller's cancel message.
 */
class LocationPermissionApplicantActivity : AppCompatActivity() {

    @Inject
    lateinit var location: LocationManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (LocationManager.isLocationPermissionGranted(this)) {
            onGranted()
        } else if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_PERMISSION)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_PERMISSION) {
            return
        }
        // Either permission is enough: a grant of coarse location alone still counts. An empty
        // result array, as when the request is interrupted, falls to the cancel branch.
        if (grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
            onGranted()
        } else {
            intent.getStringExtra(EXTRA_CANCEL_MESSAGE)?.let { ToastHelper.showShortToast(this, it) }
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    private fun onGranted() {
        LocationManager.updateCoordinate(this)
        // The caller gets back its own from, cancel message and source extras, so it can tell
        // which request was answered.
        setResult(Activity.RESULT_OK, Intent().putExtras(intent))
        finish()
    }

    companion object {
        private const val REQUEST_PERMISSION = 1
        private val PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        const val EXTRA_FROM = "from"
        const val EXTRA_CANCEL_MESSAGE = "cancel_message"
        const val EXTRA_SOURCE = "source"

        /**
         * Starts the request for [fragment]; its onActivityResult gets [requestCode] with the
         * answer.
         */
        @JvmStatic
        fun requestLocation(
            fragment: Fragment,
            requestCode: Int,
            from: String,
            cancelMessage: String,
            source: String
        ) {
            val intent = Intent(fragment.requireContext(), LocationPermissionApplicantActivity::class.java)
                .putExtra(EXTRA_FROM, from)
                .putExtra(EXTRA_CANCEL_MESSAGE, cancelMessage)
                .putExtra(EXTRA_SOURCE, source)
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
