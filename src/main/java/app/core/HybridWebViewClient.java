package app.core;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The page client of a hybrid page: a link whose scheme the controller handles itself (tel, mailto,
 * app links) does not load in the page.
 */
public class HybridWebViewClient extends WebViewClient {
    protected final HybridWebController hybrid;

    public HybridWebViewClient(HybridWebController hybrid) {
        this.hybrid = hybrid;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        return scheme != null && hybrid.handleUrl(scheme, url);
    }
}
