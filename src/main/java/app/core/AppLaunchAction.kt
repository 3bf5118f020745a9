/*
 * Launches an installed app by starting the intent that GuideAction.resolveIntent parsed. If there
 * is no intent or starting it fails, it launches by package name with the configured deeplink. It
 * never opens the landing page.
 */
package app.core

import android.content.Context
import com.alvatix.player_guide.strategy.model.AppRes
import com.alvatix.premium.NavigationManager

class AppLaunchAction(private val appRes: AppRes, paramsMap: Map<String, String>?, private val isFormLandPage: Boolean) : GuideAction(appRes, paramsMap, isFormLandPage) {
    override fun shouldOpenLanding(): Boolean {
        return false
    }

    private val launchInfo: AppRes.Launch? = appRes.launch

    override fun launch(context: Context): Boolean {
        var result = getIntent()?.let { NavigationManager.startIntent(context, it) } ?: false
        if (!result) {
            result = NavigationManager.launchApp(context, appRes.baseInfo.pkgName, null, launchInfo?.deeplink)
        }

        return result
    }
}
