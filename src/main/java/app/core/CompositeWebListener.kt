/*
 * Fans WebView and chrome-client events out to an ordered list of WebEventListener instances so
 * several handlers can share one WebView. Listeners are called in the order addListener registered
 * them. Notification events such as page start, page finish, progress and errors reach every
 * listener. The two Boolean events, URL override and file chooser, stop at the first listener that
 * returns true.
 */
package app.core

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.annotation.RequiresApi

class CompositeWebListener : WebEventListener {

    /**
     * Holds registrations in insertion order; a listener added twice is kept twice and called
     * twice for each event.
     */
    private val listeners:MutableList<WebEventListener> by lazy {
        mutableListOf<WebEventListener>()
    }


    fun addListener(listener: WebEventListener) {
        listeners.add(listener)
    }

    /**
     * The first listener returning true claims the URL and later ones are not asked; with no
     * listeners, or none claiming it, the result is false.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        for (l in listeners) {
            if ( l.shouldOverrideUrlLoading(view, url) ) {
                return true
            }
        }
        return false
    }


    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        for (l in listeners) {
            l.onProgressChanged(view, newProgress)
        }
    }


    override fun onLoadResource(view: WebView?, url: String?) {
        for (l in listeners) {
            l.onLoadResource(view, url)
        }
    }


    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        for (l in listeners) {
            l.onPageStarted(view, url, favicon)
        }
    }


    override fun onPageFinished(view: WebView?, url: String?) {
        for (l in listeners) {
            l.onPageFinished(view, url)
        }
    }


    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        for (l in listeners) {
            l.onReceivedError(view, errorCode, description, failingUrl)
        }
    }

    @RequiresApi(value = Build.VERSION_CODES.LOLLIPOP)
    override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
        for (l in listeners) {
            if ( l.onShowFileChooser(webView, filePathCallback, fileChooserParams) ) {
                return true
            }
        }
        return false
    }

    override fun openFileChooser(uploadFile: ValueCallback<Uri>, acceptType: String, capture: String?) {
        for (l in listeners) {
            l.openFileChooser(uploadFile, acceptType, capture)
        }
    }
}
