/*
 * Reports analytics events for login and new-user sign-up. Each method builds a new
 * ReportPropertyBuilder, sets the event name to Account, chooses an action string, adds the
 * properties it was given and calls reportEvent once. No state is kept between calls. Actions that
 * begin with login. cover platform choice, third-party login, the final login result and the
 * new-user steps. The others cover entering a page and logging out. Methods marked @JvmStatic can
 * be called from Java as static members. The reportNewUser methods must be reached through
 * LoginReporter.INSTANCE.
 */
package app.core

import android.util.Log

import com.alvatix.premium.log.ReportPropertyBuilder

object LoginReporter {
    @JvmStatic
    fun reportLoginPageEntered(loginFrom: String) {
        ReportPropertyBuilder.newBuilder()
                .setEventName("Account")
                .setAction("enter_login_page")
                .setProperty("from", loginFrom)
                .reportEvent()
    }

    @JvmStatic
    fun reportFastLoginEntered(loginFrom: String) {
        ReportPropertyBuilder.newBuilder()
                .setEventName("Account")
                .setAction("enter_fast_login_page")
                .setProperty("from", loginFrom)
                .reportEvent()
    }

    @JvmStatic
    fun reportFillProfileEntered() {
        ReportPropertyBuilder.newBuilder()
                .setEventName("Account")
                .setAction("enter_fill_profile_page")
                .reportEvent()
    }

    @JvmStatic
    fun reportLoginPlatformSelected(platformName: String, loginSource: String = "normal_login") {
        ReportPropertyBuilder.newBuilder()
                .setEventName("Account")
                .setAction("login.select_login_platform")
                .setProperty("platform", platformName)
                .setProperty("login_source", loginSource)
                .reportEvent()
    }

    @JvmStatic
    fun reportLastLoginSelected(platformName: String, loginSource: String = "normal_login") {
        ReportPropertyBuilder.newBuilder()
                .setEventName("Account")
                .setAction("login.select_last_login")
                .setProperty("platform", platformName)
                .setProperty("login_source", loginSource)
                .reportEvent()
    }

    @JvmStatic
    fun reportOtherLoginSelected(loginSource: String = "normal_login") {
        ReportPropertyBuilder.newBuilder()
                .setEventName("Account")
                .setAction("login.select_other_login")
                .setProperty("login_source", loginSource)
                .reportEvent()
    }

    @JvmStatic
    fun reportThirdPartLoginSucceed(
            platformName: String,
            loginSource: String,
            isLastLogin: Boolean,
            elapse: Long
    ) {
        // setProperty receives a Long and a Boolean here, not strings.
        ReportPropertyBuilder.newBuilder()
                .setEventName("Account")
                .setAction("login.third_part_login.succeed")
                .setProperty("platform", platformName)
                .setProperty("login_source", loginSource)
                .setProperty("elapsed", elapse)
                .setProperty("is_last_login", isLastLogin)
                .reportEvent()
    }

    @JvmStatic
    fun reportThirdPartLoginFailed(
            platformName: String,
            error: Throwable,
            loginSource: String,
            isLastLogin: Boolean,
            elapse: Long
    ) {
        ReportPropertyBuilder.newBuilder()
                .setEventName("Account")
                .setAction("login.third_part_login.failed")
                .setProperty("platform", platformName)
                .setProperty("error", error.message)
                .setProperty("stack", Log.getStackTraceString(error))
                .setProperty("login_source", loginSource)
                .setProperty("elapsed", elapse)
                .setProperty("is_last_login", isLastLogin)
                .reportEvent()

    }

    @JvmStatic
    fun reportLoginSucceed(
            platformName: String,
            uid: String,
            from: String?,
            loginSource: String,
            isLastLogin: Boolean
    ) {
        ReportPropertyBuilder.newBuilder()
                .setEventName("Account")
                .setAction("login.succeed")
                .setProperty("platform", platformName)
                .setProperty("from", from)
                .setProperty("login_source", loginSource)
                .setProperty("account_id", uid)
                .setProperty("is_last_login", isLastLogin)
                .reportEvent()
    }

    @JvmStatic
    fun reportLoginFailed(
            platformName: String,
            from: String?,
            error: Throwable,
            loginSource: String,
            isLastLogin: Boolean
    ) {
        ReportPropertyBuilder.newBuilder()
                .setEventName("Account")
                .setAction("login.failed")
                .setProperty("platform", platformName)
                .setProperty("from", from)
                .setProperty("error", error.message)
                .setProperty("login_source", loginSource)
                .setProperty("stack", Log.getStackTraceString(error))
                .setProperty("is_last_login", isLastLogin)
                .reportEvent()
    }

    @JvmStatic
    fun reportLogout(logoutFrom: String, uid: String) {
        ReportPropertyBuilder.newBuilder()
                .setEventName("Account")
                .setAction("logout")
                .setProperty("from", logoutFrom)
                .setProperty("account_id", uid)
                .reportEvent()
    }

    /**
     * Begins the reportNewUser group. Every success method in the group sends the same three
     * properties (platform, from and login_source) and differs only in its action.
     */
    fun reportNewUserFillProfile(platformName: String, from: String?, loginSource: String) {
        ReportPropertyBuilder.newBuilder()
                .setEventName("Account")
                .setAction("login.new.enter.fillprofile")
                .setProperty("platform", platformName)
                .setProperty("from", from)
                .setProperty("login_source", loginSource)
                .reportEvent()
    }

    fun reportNewUserNameSucceed(platformName: String, from: String?, loginSource: String) {
        ReportPropertyBuilder.newBuilder()
                .setEventName("Account")
                .setAction("login.new.name.succeed")
                .setProperty("platform", platformName)
                .setProperty("from", from)
                .setProperty("login_source", loginSource)
                .reportEvent()
    }

    fun reportNewUserGenderSucceed(platformName: String, from: String?, loginSource: String) {
        ReportPropertyBuilder.newBuilder()
                .setEventName("Account")
                .setAction("login.new.gender.succeed")
                .setProperty("platform", platformName)
                .setProperty("from", from)
                .setProperty("login_source", loginSource)
                .reportEvent()
    }

    fun reportNewUserDaySucceed(platformName: String, from: String?, loginSource: String) {
        ReportPropertyBuilder.newBuilder()
                .setEventName("Account")
                .setAction("login.new.day.succeed")
                .setProperty("platform", platformName)
                .setProperty("from", from)
                .setProperty("login_source", loginSource)
                .reportEvent()
    }

    fun reportNewUserMonthSucceed(platformName: String, from: String?, loginSource: String) {
        ReportPropertyBuilder.newBuilder()
                .setEventName("Account")
                .setAction("login.new.month.succeed")
                .setProperty("platform", platformName)
                .setProperty("from", from)
                .setProperty("login_source", loginSource)
                .reportEvent()
    }

    fun reportNewUserYearSucceed(platformName: String, from: String?, loginSource: String) {
        ReportPropertyBuilder.newBuilder()
                .setEventName("Account")
                .setAction("login.new.year.succeed")
                .setProperty("platform", platformName)
                .setProperty("from", from)
                .setProperty("login_source", loginSource)
                .reportEvent()
    }

    /**
     * login.new.succeed uses the same properties as the step actions but is its own call; nothing
     * here sends it automatically after the steps.
     */
    fun reportNewUserSucceed(platformName: String, from: String?, loginSource: String) {
        ReportPropertyBuilder.newBuilder()
                .setEventName("Account")
                .setAction("login.new.succeed")
                .setProperty("platform", platformName)
                .setProperty("from", from)
                .setProperty("login_source", loginSource)
                .reportEvent()
    }

    fun reportNewUserFailed(platformName: String, from: String?, loginSource: String, error: Throwable) {
        // Adds error_name from the throwable's simple class name, and adds cause as "Name:
        // message". With no cause, both template parts print null, giving "null: null". Example:
        // an IOException wrapping SocketTimeoutException("timeout") gives "SocketTimeoutException:
        // timeout".
        ReportPropertyBuilder.newBuilder()
                .setEventName("Account")
                .setAction("login.new.failed")
                .setProperty("platform", platformName)
                .setProperty("from", from)
                .setProperty("login_source", loginSource)
                .setProperty("error", error.message)
                .setProperty("error_name", error.javaClass.simpleName)
                .setProperty("cause", "${error.cause?.javaClass?.simpleName}: ${error.cause?.message}")
                .reportEvent()
    }

    @JvmStatic
    fun reportThirdPartLoginComplete(handlerName: String, resultCode: String, token: String, error: String) {
        ReportPropertyBuilder.newBuilder().setEventName("Account").setAction("login.third_part_login.complete")
                .setProperty("platform", "facebook")
                .setProperty("from", handlerName)
                .setProperty("action_status", resultCode)
                .setProperty("token", token)
                .setProperty("error", error)
                .reportEvent()
    }
}
