/*
 * Sends analytics events for account binding. Each call builds a new ReportPropertyBuilder, names
 * the event Account, sets an action for one of four steps (entering settings, clicking bind,
 * success or failure) and reports it.
 */
package app.core

import android.util.Log

import com.alvatix.premium.log.ReportPropertyBuilder

object BindReporter {
    @JvmStatic
    fun reportSettingsEntered() {
        ReportPropertyBuilder.newBuilder()
                .setEventName("Account")
                .setAction("enter_account_setting_page")
                .reportEvent()
    }

    @JvmStatic
    fun reportBindClick(platformName: String) {
        ReportPropertyBuilder.newBuilder()
                .setEventName("Account")
                .setAction("bind.click_bind_button")
                .setProperty("platform", platformName)
                .reportEvent()
    }

    @JvmStatic
    fun reportBindSucceed(platformName: String) {
        ReportPropertyBuilder.newBuilder()
                .setEventName("Account")
                .setAction("bind.succeed")
                .setProperty("platform", platformName)
                .reportEvent()
    }

    @JvmStatic
    fun reportBindFailed(platformName: String, error: Throwable) {
        ReportPropertyBuilder.newBuilder()
                .setEventName("Account")
                .setAction("bind.failed")
                .setProperty("platform", platformName)
                .setProperty("error", error.message)
                .setProperty("stack", Log.getStackTraceString(error))
                .reportEvent()
    }
}
