package com.qualevik.premium.feature.web.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import app.core.RemoteConfigReader
import com.alvatix.premium.fragment.BaseFragment
import javax.inject.Inject

/**
 * Shows the web page of the "url" argument; links open in the same view.
 */
class PUGCWebViewFragment : BaseFragment() {

    @Inject
    lateinit var remoteConfig: RemoteConfigReader

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val webView = WebView(inflater.context)
        webView.webViewClient = WebViewClient()
        arguments?.getString("url")?.let { webView.loadUrl(it) }
        return webView
    }
}
