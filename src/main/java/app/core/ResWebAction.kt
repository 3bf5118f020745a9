/*
 * Opens a guide task's web URL in the mode set by its openMode: an in-app web view, an outside
 * opener, or a silent fetch whose response body is itself opened as a URI. Dependencies are
 * injected in init from the service locator through the nested Injector. In silent mode a loading
 * dialog is shown and the URL's placeholders are filled. The request then runs on the IO scheduler
 * with a 10-second timeout, and ResWebSuccess or ResWebError dismisses the dialog.
 */
package app.core

import android.content.Context
import android.net.Uri
import android.webkit.URLUtil
import com.alvatix.player_guide.strategy.model.AppRes
import com.alvatix.premium.NavigationManager
import com.alvatix.premium.app.PhoenixApplication
import com.alvatix.premium.configs.Config
import com.alvatix.util.ProductionEnv
import com.brarofen.base.R
import com.brarofen.base.config.GlobalConfig
import com.brarofen.base.utils.SystemUtil
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Named
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * 拉起 webUrl
 *
 * @param isFromLandingPage 是否来自引导落地页
 */
class ResWebAction(private val appRes: AppRes, paramsMap: Map<String, String>?, private val isFromLandingPage: Boolean) : GuideAction(appRes, paramsMap, isFromLandingPage) {
    init {
        (ServiceLocator.getService(GlobalConfig.getAppContext()) as ResWebAction.Injector).inject(this)
    }

    @Inject
    @field:Named("app")
    lateinit var okHttpClient: HttpClient
    @Inject
    lateinit var statsReporter: EventReporter2

    /**
     * @return 是否应该中断流程.
     */
    override fun launch(context: Context): Boolean {
        showToast(context)
        // Only "outside" returns the opener's own result. Every other mode returns true, including
        // unknown modes, which fall back to the outside opener.
        when (appRes.guideTask.openMode) {
            "inside" -> {
                AppNavigator.openWebViewUrl(context, appRes.guideTask.webUrl)
                return true
            }
            "outside" -> return NavigationManager.openUrl(context, appRes.guideTask.webUrl)
            "silent" -> {
                // This returns before the request finishes, and the subscribers handle the
                // outcome.
                fetchAndOpenWebUrl(context)
                return true
            }
            else -> {
                NavigationManager.openUrl(context, appRes.guideTask.webUrl)
                return true
            }
        }
    }

    private fun fetchAndOpenWebUrl(context: Context) {
        val loading = LoadingDialog(PhoenixApplication.getCurrentActivity(), null, false)
        loading.show()
        val urlWithParams = buildUrlWithParams(appRes.guideTask.webUrl, context)
        val start = System.currentTimeMillis()
        // fromCallable defers the request until subscription. subscribeOn moves it to IO and
        // observeOn delivers results to the main thread. A response that takes longer than 10
        // seconds becomes an error.
        Observable.fromCallable { HttpFetcher.get(okHttpClient, urlWithParams) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .timeout(10, TimeUnit.SECONDS)
            .subscribe(ResWebSuccess(context, loading), ResWebError(context, loading))
    }

    /**
     * Replaces each literal "{version}" with the app version code and each "{random_id}" with
     * Config.getCachedFlag(). For example, a URL ending in ?v={version} with version code 120
     * becomes ?v=120.
     */
    private fun buildUrlWithParams(webUrl: String, context: Context): String =
        webUrl.replace("{version}", SystemUtil.getVersionCode(context).toString(), false).replace("{random_id}", Config.getCachedFlag().toString(), false)


    private class ResWebSuccess(private val context: Context, private val loading: LoadingDialog) : Action1<String?> {
        override fun call(response: String?) {
            ProductionEnv.debugLog("ResWebAction", "next called  $response ")
            // The response body itself is the URI that gets opened.
            NavigationManager.openUri(context, Uri.parse(response))
            loading.dismiss()
        }
    }

    private class ResWebError(private val context: Context, private val loading: LoadingDialog) : Action1<Throwable?> {
        override fun call(throwable: Throwable?) {
            ProductionEnv.debugLog("ResWebAction", "error $throwable")
            // Posting keeps the toast on the main thread even when the error comes from the
            // timeout, which RxJava signals on a computation thread.
            MainThreadHandler.post {
                ToastHelper.showShortToast(context, R.string.network_check_tips)
            }
            loading.dismiss()
        }
    }

    override fun hasPackageName(): Boolean {
        // Usable only when the base check passes, a guide task exists and URLUtil accepts its
        // webUrl.
        return super.hasPackageName() && appRes.guideTask != null && URLUtil.isValidUrl(appRes.guideTask.webUrl)
    }

    interface Injector {
        fun inject(action: ResWebAction)
    }

    companion object
}
