package app.core;

import android.webkit.WebView;

import com.alvatix.util.ProductionEnv;

/**
 * Debug log of the web container and its JS bridge; written only while debug logging is on.
 */
public final class HybridLog {

    public static final String TAG = "Hybrid";

    private HybridLog() {
    }

    public static void debug(final String tag, final String message) {
        ProductionEnv.debugLog(TAG, tag + ": " + message);
    }

    /** Logs a message about one WebView, named by its identity so that two pages' logs are told apart. */
    public static void debugWebView(final WebView webView, final String message) {
        ProductionEnv.debugLog(TAG, "WebView@" + Integer.toHexString(System.identityHashCode(webView)) + " " + message);
    }
}
