/*
 * Base controller that binds an activity to a WebView, sets up the view's settings, clients and
 * download handling at construction, and decides which URLs the WebView loads itself. handleUrl
 * lets listed schemes through and turns tel, mailto and other URLs into activity intents.
 * Subclasses forward the activity's pause, resume and destroy calls so the WebView follows the
 * lifecycle.
 */
package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.tordevio.hybrid.HybridChromeClient;

public abstract class HybridWebController implements ActivityHandler {

    /**
     * Schemes the WebView is left to load on its own; isAllowedScheme compares them ignoring case,
     * so "HTTPS" matches.
     */
    public static final String[] ALLOWED_SCHEMES = new String[]{
            "http",
            "https",
            "about",
            "file",
            "filesystem",
            "content",
            "ws",
            "wss",
            "blob",
            "data",
            "ftp",
            "gopher",
            "javascript",
            "ucext",
    };

    protected final Activity activity;
    protected final WebView webView;

    public static boolean isAllowedScheme(@NonNull final String scheme) {
        for (String item : ALLOWED_SCHEMES) {
            if (item.equalsIgnoreCase(scheme)) {
                return true;
            }
        }

        return false;
    }

    public HybridWebController(final Activity activity, final WebView webView) {
        this.activity = activity;
        this.webView = webView;
        // The whitelist staleness check runs before configureWebView, which is called from this
        // constructor, so an override runs before the subclass's own fields are assigned.
        UrlWhitelist.getInstance(activity).refreshIfStale();
        configureWebView();
    }

    @CallSuper
    protected void configureWebView() {
        final WebSettings settings = webView.getSettings();

        settings.setSupportZoom(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        // Cache and geolocation data go into private directories obtained from the activity.
        settings.setAppCachePath(activity.getDir("cache", Context.MODE_PRIVATE).getPath());
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setTextZoom(100);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(activity.getDir("geolocation", Context.MODE_PRIVATE).getPath());

        HybridLog.debugWebView(webView, HybridLog.TAG);
        webView.setWebChromeClient(new HybridChromeClient(this));
        webView.setWebViewClient(new HybridWebViewClient(this));

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(
                    final String url,
                    final String userAgent,
                    final String contentDisposition,
                    final String mimetype,
                    final long contentLength) {
                // Downloads are handed to whatever app views the URL; if none is installed the
                // request is dropped without notice.
                final Uri uri = Uri.parse(url);
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    activity.startActivity(intent);
                } catch (final ActivityNotFoundException e) {
                }
            }
        });

        WebViewHelper.setup(webView);
    }

    @CallSuper
    public boolean handleUrl(final String scheme, final String url) {
        // Returns false only for allowed schemes, letting the WebView load them; every other
        // scheme returns true, even when no app takes the intent.
        if (isAllowedScheme(scheme)) {
            return false;
        } else if ("tel".equalsIgnoreCase(scheme)) {
            final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            try {
                activity.startActivity(intent);
            } catch (final ActivityNotFoundException e) {
            }
        } else if ("mailto".equalsIgnoreCase(scheme)) {
            // The parsed address, body, subject and cc are copied into a send intent typed as an
            // email message.
            final MailTo mailTo = MailTo.parse(url);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
            intent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
            intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
            intent.putExtra(Intent.EXTRA_CC, mailTo.getCc());
            intent.setType("message/rfc822");
            try {
                activity.startActivity(intent);
            } catch (final ActivityNotFoundException e) {
            }
        } else {
            // Other schemes go through IntentResolver; a null intent or any launch exception
            // leaves the URL unopened but still reported as handled.
            final Intent intent = IntentResolver.resolve(activity, url);
            if (intent != null) {
                try {
                    activity.startActivity(intent);
                } catch (final Exception e) {
                }
            }
        }

        return true;
    }

    @CallSuper
    public void onPause() {
        webView.onPause();
    }

    @CallSuper
    public void onResume() {
        webView.onResume();
    }

    @CallSuper
    public void onDestroy() {
        // The helper release runs first, then the view is detached, its listeners and clients
        // cleared and child views removed before destroy.
        WebViewHelper.release(activity, webView);
        if (webView != null) {
            WebViewHelper.detach(webView);
            webView.setOnKeyListener(null);
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public WebView getWebView() {
        return webView;
    }
}
