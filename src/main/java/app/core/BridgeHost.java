package app.core;

import android.webkit.WebView;

/**
 * An object whose methods the web page calls through the JS bridge (see BridgeMethod); answers go
 * back to its WebView.
 */
public interface BridgeHost {

    WebView getWebView();
}
