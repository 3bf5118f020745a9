/*
 * Compares the stored version code with the installed one on each call, using the config store
 * from the service locator's AppComponent. On first run it only stores the current code. A changed
 * code reports an "Upgrade" event carrying the previous code and then stores the new one, and an
 * equal code does nothing. For example, stored 41 and installed 42 sends last_version 41 and saves
 * 42, and the next call finds them equal.
 */
package app.core

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.alvatix.premium.log.ReportPropertyBuilder
import com.alvatix.util.ProductionEnv

object UpgradeChecker {

    fun checkUpgrade(context: Context) {
        val appContext = context.applicationContext
        val appComponent = ServiceLocator.getService<AppComponent>(appContext)
        val localConfig = appComponent.getConfigStore()
        // -1 is returned when the key is absent, which is what marks a first install.
        val lastVersion = localConfig.getInt2("KEY_LAST_VERSION_CODE", -1)
        try {
            val packageManager = context.packageManager
            val packageInfo = packageManager.getPackageInfo(appContext.packageName, 0)
            val currentVersion = packageInfo.versionCode
            if (lastVersion == -1) {
                // 首次安装
                localConfig.putInt2("KEY_LAST_VERSION_CODE", currentVersion)
            } else if (lastVersion != currentVersion) {
                // 版本更新
                val builder = ReportPropertyBuilder()
                builder.setEventName("Upgrade")
                builder.setAction("overlay")
                builder.setProperty("last_version", lastVersion)
                // The event is sent before the new code is saved, so an exception from tracking
                // leaves the old code stored and the next call reports the upgrade again.
                SensorsTrackerManager.getInstance().trackEvent(builder)
                localConfig.putInt2("KEY_LAST_VERSION_CODE", currentVersion)
                if (ProductionEnv.isLoggable()) {
                    Log.e("Upgrade", "Upgrade from $lastVersion to $currentVersion")
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            ProductionEnv.throwExceptForDebugging(e)
        }
    }
}
