package com.tordevio.hybrid;

import android.app.Activity;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import androidx.appcompat.app.AlertDialog;

import com.brarofen.base.R;

import app.core.HybridWebController;

/**
 * The browser-side client of a hybrid page; the page's controller enables geolocation, and the
 * user is asked each time a page's origin wants it.
 */
public class HybridChromeClient extends WebChromeClient {
    protected final HybridWebController hybrid;

    public HybridChromeClient(HybridWebController hybrid) {
        this.hybrid = hybrid;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        final Activity activity = hybrid.getActivity();
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.web_location_prompt, origin))
                .setPositiveButton(R.string.permission_guide_allow, (dialog, which) -> callback.invoke(origin, true, false))
                .setNegativeButton(R.string.web_location_deny, (dialog, which) -> callback.invoke(origin, false, false))
                .setOnCancelListener(dialog -> callback.invoke(origin, false, false))
                .show();
    }
}
