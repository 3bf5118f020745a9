/*
 * Decides when to prompt for notification permission and stores the last prompt time in
 * ConfigStore.
 */
package app.core

import android.content.Context
import com.alvatix.premium.configs.Config

object NotificationPermissionPrefs {
    private fun localConfig(context: Context): ConfigStore =
        (ServiceLocator.getService(context.applicationContext) as AppComponent3).getConfigStore()

    /**
     * Never prompts while push is enabled. With no stored time, the default 0 makes the elapsed
     * time exceed the limit, so the first check returns true.
     */
    fun shouldShowNotificationPermission(context: Context): Boolean {
        if (Config.isPushEnabled()) {
            return false
        }
        val lastShowTime = localConfig(context).getLong2("KEY_LAST_SHOW_NOTIFICATION_PERMISSION_TIME", 0L)
        // Show again at most once a week
        return System.currentTimeMillis() - lastShowTime > 604_800_000L
    }

    /**
     * Call this after the prompt is shown, because the check above measures from this saved time.
     */
    fun recordNotificationPermissionShown(context: Context) {
        (ServiceLocator.getService(context.applicationContext) as AppComponent3).getConfigStore()
            .putLong2(
                "KEY_LAST_SHOW_NOTIFICATION_PERMISSION_TIME",
                System.currentTimeMillis()
            )
    }
}
