/*
 * Callback set for WebView client and chrome client events, with a do-nothing default for every
 * method so implementers override only what they need. The Boolean defaults return false, meaning
 * not handled, which CompositeWebListener and SimpleWebViewClient both read as letting the next
 * listener or the superclass act.
 */
package app.core

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.annotation.RequiresApi

interface WebEventListener {

    fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return false
    }

    fun onProgressChanged(view: WebView?, newProgress: Int) {

    }


    fun onLoadResource(view: WebView?, url: String?) {

    }


    fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

    }


    fun onPageFinished(view: WebView?, url: String?) {

    }


    fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {

    }


    @RequiresApi(value = Build.VERSION_CODES.LOLLIPOP)
    fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
        return false;
    }


    fun openFileChooser(uploadFile: ValueCallback<Uri>, acceptType: String, capture: String?) {

    }

}
