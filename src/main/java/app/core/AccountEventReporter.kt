/*
 * Sends analytics events under the fixed event name Account through ReportPropertyBuilder, with a
 * new builder for each call. Each method sets the action and the optional platform and
 * is_machine_name properties, then reports at once. trackEvent and reportEvent2 build identical
 * events, and reportError also records details of a throwable.
 */
package app.core

import com.alvatix.premium.log.ReportPropertyBuilder

object AccountEventReporter {

    fun trackEvent(action: String, platform: String? = null, isMachineName: Boolean? = null) {
        ReportPropertyBuilder.create()
            .setEventName("Account")
            .setAction(action)
            .setProperty("platform", platform)
            .setProperty("is_machine_name", isMachineName)
            .reportEvent()
    }

    fun reportEvent2(action: String, platform: String? = null, isMachineName: Boolean? = null) {
        ReportPropertyBuilder.create()
            .setEventName("Account")
            .setAction(action)
            .setProperty("platform", platform)
            .setProperty("is_machine_name", isMachineName)
            .reportEvent()
    }

    /**
     * With a null throwable, the error, error_name and cause properties are all passed null. The
     * cause property holds only the message of the direct cause, not its class.
     */
    fun reportError(action: String, throwable: Throwable?, platform: String? = null, isMachineName: Boolean? = null) {
        ReportPropertyBuilder.create()
            .setEventName("Account")
            .setAction(action)
            .setProperty("error", throwable?.message)
            .setProperty("error_name", throwable?.javaClass?.simpleName)
            .setProperty("cause", throwable?.cause?.message)
            .setProperty("platform", platform)
            .setProperty("is_machine_name", isMachineName)
            .reportEvent()
    }
}
