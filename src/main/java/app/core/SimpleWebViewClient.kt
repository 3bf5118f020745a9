/*
 * WebView client that layers an optional WebEventListener over HybridWebViewClient and logs each
 * event through ProductionEnv.debugLog. When the listener is null, every event gets only the
 * superclass behaviour.
 */
package app.core

import android.graphics.Bitmap
import android.webkit.WebView
import com.alvatix.util.ProductionEnv

class SimpleWebViewClient(private val hybrid: HybridWebController, private val listener: WebEventListener?): HybridWebViewClient(hybrid) {
    companion object {
        private const val TAG = "SimpleWebViewClient"
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        ProductionEnv.debugLog(TAG, "shouldOverrideUrlLoading. url: " + url)
        // Comparing with true treats a null listener like one that returns false, so the
        // superclass decides; a true result skips the superclass entirely.
        if (listener?.shouldOverrideUrlLoading(view, url) == true) {
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }


    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // Page events run the superclass first, so the listener is told only after the hybrid
        // client has handled the event.
        super.onPageStarted(view, url, favicon)
        ProductionEnv.debugLog(TAG, "onPageStarted. url: " + url)
        listener?.onPageStarted(view, url, favicon)
    }


    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        ProductionEnv.debugLog(TAG, "onPageFinished, url: " + url)
        listener?.onPageFinished(view, url)
    }


    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        ProductionEnv.debugLog(TAG, "onReceivedError. errorCode: " + errorCode + ", description: " + description + ", failingUrl: " + failingUrl)
        listener?.onReceivedError(view, errorCode, description, failingUrl)
    }

}
