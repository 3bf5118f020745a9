/*
 * Picks the guide action for an AppRes. It returns null when the AppRes is disabled or has no
 * package name, AppLaunchAction when the package is installed, and otherwise a ResWebAction.
 */
package app.core

import android.text.TextUtils
import com.alvatix.player_guide.strategy.model.AppRes
import com.brarofen.base.config.GlobalConfig
import kotlin.jvm.JvmStatic

object GuideActionFactory {
    @JvmStatic
    fun create(appRes: AppRes, map: Map<String, String>?, fromLandingPage: Boolean): GuideAction? {
        if (!appRes.isEnabled) {
            return null
        }
        if (appRes.baseInfo == null || TextUtils.isEmpty(appRes.baseInfo.pkgName)) {
            return null
        }
        if (AppInstallChecker.isPackageInstalled(GlobalConfig.getAppContext(), appRes.baseInfo.pkgName)) {
            return AppLaunchAction(appRes, map, fromLandingPage)
        }

        // 未安装
        if (!TextUtils.isEmpty(appRes.guideTask.backupType) && (
                !DeviceChecks.isSupportedDevice(GlobalConfig.getAppContext())
                        || !DeviceChecks.isSupportedRom(GlobalConfig.getAppContext()))
        ) {
            return createDeepLinkAction(appRes.guideTask.backupType, appRes, map, fromLandingPage)
        }
        return createDeepLinkAction(appRes.guideTask.type, appRes, map, fromLandingPage)
    }

    @JvmStatic
    private fun createDeepLinkAction(
        type: String?, appRes: AppRes,
        map: Map<String, String>?, fromLandingPage: Boolean
    ): GuideAction? {
        val action = ResWebAction(appRes, map, fromLandingPage)
        // Returns null when the built action reports no package name.
        if (!action.hasPackageName()) {
            return null
        }
        return action
    }
}
