package com.qualevik.premium.feature.web.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.JsPromptResult
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.core.ActivityComponent
import app.core.ActivityHandler
import app.core.BridgeHost
import app.core.BridgeMethod
import app.core.ComponentHolder
import app.core.CompositeWebListener
import app.core.DefaultWebListener
import app.core.GameAdConfig
import app.core.HybridConfig
import app.core.HybridWebController
import app.core.RemoteConfigReader
import app.core.RewardedH5GameAdsController
import app.core.ServiceLocator
import app.core.SimpleWebViewClient
import app.core.UgcGuideUrlResolver
import app.core.UnknownH5GameAdsController
import app.core.UrlWhitelist
import app.core.WebEventListener
import app.core.WebViewFactory
import app.core.WebViewLaunchTimer
import app.core.WebViewTimingInjector
import com.alvatix.premium.fragment.BaseFragment
import com.alvatix.util.ProductionEnv
import com.brarofen.base.utils.SystemUtil
import com.qualevik.premium.feature.advert.webhandler.H5GameAdsController
import com.qualevik.premium.feature.web.widget.WebViewProgressBar
import com.tordevio.hybrid.bridge.CallBack
import com.tordevio.hybrid.bridge.Parameter
import com.tordevio.hybrid.HybridChromeClient
import com.vstatus.premium.R
import javax.inject.Inject

/**
 * Shows the web page of the "url" argument (the UGC guide's page for the language when
 * "arg_key_is_ugc_guide_rules" is set) through a HybridWebController: links the app handles
 * open their screens, the bar shows the progress, back goes back in the page, and the page's
 * launch and load times are reported. A page on the URL whitelist reaches the app's bridge.
 */
class PUGCWebViewFragment : BaseFragment(), ActivityHandler {

    @Inject
    lateinit var remoteConfig: RemoteConfigReader

    private var controller: HybridWebController? = null
    private val launchTimer = WebViewLaunchTimer(System.currentTimeMillis(), "web_view")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(context) as ActivityComponent).inject(this)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_pugc_web_view

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progressBar = view.findViewById<WebViewProgressBar>(R.id.web_progress)
        val container = view.findViewById<ViewGroup>(R.id.web_container)
        val webView = WebViewFactory.createWithReloadAction(requireContext(), container, WebView::class.java) {
            requireActivity().recreate()
        } ?: return
        val hybrid = object : HybridWebController(requireActivity(), webView) {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            }

            override fun handleBackPressed(): Boolean {
                if (!webView.canGoBack()) {
                    return false
                }
                webView.goBack()
                return true
            }
        }
        controller = hybrid
        val listener = CompositeWebListener()
        listener.addListener(DefaultWebListener())
        listener.addListener(object : WebEventListener {
            override fun onPageFinished(view: WebView?, url: String?) {
                launchTimer.onPageFinished(System.currentTimeMillis())
                WebViewTimingInjector.injectTimingScripts(webView)
            }
        })
        webView.webViewClient = SimpleWebViewClient(hybrid, listener)
        webView.webChromeClient = object : HybridChromeClient(hybrid) {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
            }

            override fun onJsPrompt(view: WebView, url: String?, message: String?, defaultValue: String?, result: JsPromptResult): Boolean {
                if (WebViewTimingInjector.handleTimingMessage(launchTimer, message)) {
                    result.confirm()
                    return true
                }
                return super.onJsPrompt(view, url, message, defaultValue, result)
            }
        }
        val args = arguments ?: Bundle()
        val url = (if (args.getBoolean("arg_key_is_ugc_guide_rules")) UgcGuideUrlResolver.getGuideUrl(remoteConfig) else null)
            ?: args.getString("url") ?: return
        if (UrlWhitelist.getInstance(requireContext()).isUrlAllowed(url)) {
            webView.addJavascriptInterface(JsBridge(webView), BRIDGE_NAME)
        }
        webView.loadUrl(url)
    }

    /**
     * The page's calls to the app: invoke(method, params, callback, sn) runs the named method of
     * this bridge (BridgeMethod) on the main thread, and its answer goes back to the page's
     * callback (JsCallBuilder).
     */
    class JsBridge(private val webView: WebView) : BridgeHost {
        override fun getWebView(): WebView = webView

        fun getLanguage(): String = HybridConfig.language

        fun getCountry(): String = HybridConfig.country

        fun getChannelId(): String? = HybridConfig.channelId

        fun getExtraInfo(): String = HybridConfig.extraInfo

        /** The ad controllers of the games on this page, by game id: a shown ad is one its game loaded. */
        private val gameAds = mutableMapOf<String, H5GameAdsController<*>>()

        /**
         * A game asks for an ad (the config `KEY_AD_H5_GAME`: a rewarded ad where its type is "rewarded" and
         * its target game is this one or "*"); the answer goes back to the game's callback.
         */
        fun loadGameAd(@Parameter("gameId") gameId: String?, @CallBack callback: BridgeMethod.CallbackRelay?) {
            val id = gameId.orEmpty()
            val activity = SystemUtil.getActivityFromContext(webView.context) as FragmentActivity
            val config = ComponentHolder.from(activity.applicationContext).remoteConfigReader
                .getObjectOrDefault("KEY_AD_H5_GAME", GameAdConfig::class.java, GameAdConfig())
            gameAds.getOrPut(id) {
                if (config.isEnabled && config.type == "rewarded" && config.targetGameId in setOf("*", id)) {
                    RewardedH5GameAdsController(activity, id, config)
                } else {
                    UnknownH5GameAdsController(activity, id, config)
                }
            }.loadAd(callback)
        }

        /** A game shows the ad it loaded; the answer goes back to its callback. */
        fun showGameAd(@Parameter("gameId") gameId: String?, @CallBack callback: BridgeMethod.CallbackRelay?) {
            gameAds[gameId.orEmpty()]?.showAd(callback) ?: callback?.onCallback(H5GameAdsController.AdResult.failed("No ad loaded"))
        }

        @JavascriptInterface
        fun invoke(method: String?, params: String?, callback: String?, sn: String?) {
            val target = JsBridge::class.java.declaredMethods.firstOrNull {
                it.name == method && it.name != "invoke" && it.name != "getWebView"
                    && java.lang.reflect.Modifier.isPublic(it.modifiers)
            } ?: return
            webView.post {
                val pageUrl = webView.url ?: return@post
                if (!UrlWhitelist.getInstance(webView.context).isUrlAllowed(pageUrl)) return@post
                try {
                    BridgeMethod(this, target, callback, sn).invoke(params, sn)
                } catch (e: Exception) {
                    ProductionEnv.throwExceptForDebugging(e)
                }
            }
        }
    }

    companion object {
        /** The name the page reaches the bridge by. */
        const val BRIDGE_NAME = "SnappeaNative"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        controller?.onActivityResult(requestCode, resultCode, data)
    }

    override fun handleBackPressed(): Boolean = controller?.handleBackPressed() ?: false

    override fun onResume() {
        super.onResume()
        controller?.onResume()
    }

    override fun onPause() {
        controller?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        controller?.onDestroy()
        controller = null
        super.onDestroyView()
    }
}
