package com.tordevio.hybrid;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import app.core.HybridWebController;

/**
 * The browser-side client of a hybrid page; the page's controller enables geolocation, so the
 * page's origin is given it.
 */
public class HybridChromeClient extends WebChromeClient {
    protected final HybridWebController hybrid;

    public HybridChromeClient(HybridWebController hybrid) {
        this.hybrid = hybrid;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        callback.invoke(origin, true, false);
    }
}
