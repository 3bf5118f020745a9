/*
 * Runs a guide step in a fixed order: execute resolves the launch intent, then calls the
 * subclass's launch, and runs onLaunched only if both succeed. Resolving either reuses the intent
 * string stored on appRes when coming from the landing page, or first opens the landing page and
 * then expands the configured intent template with the params map. The parsed Intent is kept in
 * launchIntent, and the expanded string is written back to appRes.launch for a later landing-page
 * pass. Subclasses adjust the flow through shouldOpenLanding, getFallbackIntent, getToastText and
 * onLaunched.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.URLUtil
import android.widget.Toast
import com.alvatix.player_guide.strategy.model.AppRes
import com.alvatix.premium.NavigationManager
import com.alvatix.util.ProductionEnv
import kotlin.text.Regex

abstract class GuideAction(private val appRes: AppRes, private val paramsMap: Map<String, String>?, private val isFromLandingPage: Boolean) {
    /**
     * Only resolveIntent assigns this field. It stays null before resolving, and also when no
     * template is configured.
     */
    private var launchIntent: Intent? = null
    fun getIntent(): Intent? {
        return launchIntent
    }

    open fun resolveIntent(context: Context): Boolean {
        try {
            if (isFromLandingPage) {
                // Parses the string saved by an earlier resolve, with flag 1, the value of
                // Intent.URI_INTENT_SCHEME. If that string is empty, control falls through to
                // template expansion without reopening the landing page.
                if (!appRes.launch.appLaunchIntent.isNullOrEmpty()) {
                    launchIntent = Intent.parseUri(appRes.launch.appLaunchIntent, 1)
                    return true
                }
            } else if (shouldOpenLanding()) {
                // 如果从落地页过了，不再打开落地页
                val landingPageUrl = appRes.landingPage.landingPageUrl
                if (landingPageUrl != null) {
                    openUrl(context, landingPageUrl)
                }
            }

            // With no launch info or template, this still reports success and leaves launchIntent
            // null, so launch() decides how to proceed.
            val appLaunchIntent = appRes.launch?.intent ?: return true

            if (appLaunchIntent.isEmpty()) {
                return true
            }
            val link = paramsMap?.entries?.fold(appLaunchIntent) { acc, entry ->
                val placeholder = "\${${entry.key}}"
                acc.replace(placeholder, Uri.encode(entry.value))
            } ?: appLaunchIntent


            // Removes placeholders that had no map entry, matching lazily and never across
            // whitespace.
            val fixedLink = Regex("\\$\\{\\S+?\\}").replace(link, "")

            ProductionEnv.debugLog(TAG, "map : $paramsMap ")
            ProductionEnv.debugLog(TAG, "Intent : $fixedLink ")
            launchIntent = Intent.parseUri(fixedLink, Intent.URI_INTENT_SCHEME)
            appRes.launch.appLaunchIntent = fixedLink

            return true
        } catch (th: Throwable) {
            ProductionEnv.throwExceptForDebugging(th)
        }

        return false
    }

    /**
     * The fallback intent, if any, is stacked onto the landing intent so it can run afterwards. A
     * valid URL is also opened in the web view before the landing intent starts.
     */
    private fun openUrl(context: Context, url: String): Boolean {
        val intent = PlayerGuideHelper.getIntent(context, url)
        val nextIntent = getFallbackIntent(context)
        if (nextIntent != null) {
            IntentHelper.markTriggerOnStart(nextIntent)
            IntentHelper.appendIntentStack(intent, nextIntent)
        }
        if (URLUtil.isValidUrl(url)) {
            AppNavigator.openWebViewUrl(context, url)
        }
        return NavigationManager.startIntent(context, intent)
    }

    fun execute(context: Context): Boolean {
        // Short-circuits, so launch only runs after a successful resolve.
        if (resolveIntent(context) && launch(context)) {
            onLaunched(context)
            return true
        }
        return false
    }

    abstract fun launch(context: Context): Boolean

    open fun onLaunched(context: Context) {
    }

    open fun getFallbackIntent(context: Context): Intent? {
        return null
    }

    open fun showToast(context: Context) {
        if (appRes.guideTask != null) {
            if (!TextUtils.isEmpty(appRes.guideTask.toastText)) {
                Toast.makeText(context, appRes.guideTask.toastText, Toast.LENGTH_LONG).show()
            } else {
                val tips = getToastText(context, appRes)
                if (!TextUtils.isEmpty(tips)) {
                    Toast.makeText(context, tips, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    open fun hasPackageName(): Boolean {
        return appRes.baseInfo != null && !TextUtils.isEmpty(appRes.baseInfo.pkgName)
    }

    protected open fun getToastText(context: Context, appRes: AppRes): String {
        return ""
    }

    open fun shouldOpenLanding(): Boolean {
        return true
    }

    companion object {
        private val TAG = GuideAction::class.java.simpleName
    }
}
