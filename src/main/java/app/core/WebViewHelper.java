package app.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

/**
 * Set-up and tear-down steps shared by the app's web views.
 */
public final class WebViewHelper {
    private WebViewHelper() {
    }

    /** Pages may keep their sign-in cookies, third-party ones included. */
    public static void setup(WebView webView) {
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    /** Stops the page of a closing activity, so its scripts and media end with it. */
    public static void release(Activity activity, WebView webView) {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        webView.loadUrl("about:blank");
    }

    /** Takes the view out of its parent. */
    public static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
