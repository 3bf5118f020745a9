package app.core

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.annotation.WorkerThread
import com.alvatix.premium.configs.Config

/**
 * One push message's handling, driven by PushDispatcher: prepare, the enabled and supported checks,
 * then handle(), which shows the notification by default.
 */
abstract class BasePushHandler(
    protected val context: Context,
    @JvmField val payloadData: PayloadData
) {

    /** Read by PushHandlerCallable off the main thread; true stops the push. */
    val hasVideoLink: Boolean
        @WorkerThread get() = hasVideoLink()

    @WorkerThread
    protected open fun hasVideoLink(): Boolean = false

    open fun prepare() {
        PushReporter.reportPush(payloadData, "arrive")
    }

    open fun isRetryable(): Boolean = true

    open fun isEnabled(): Boolean = Config.isPushEnabled()

    open fun isSupported(): Boolean = true

    open fun handle(): Boolean = show()

    protected open fun show(): Boolean = false

    open fun onHandled() {
        PushReporter.reportPush(payloadData, "show")
    }

    open fun onNotHandled() {
        PushReporter.reportPush(payloadData, "show_error")
    }

    open fun handleUnsupported() {
        PushReporter.reportPush(payloadData, "not_supported")
    }

    open fun scheduleRetry() {
        PushReporter.reportPush(payloadData, "disabled")
    }

    protected open fun addSourceFlag(intent: Intent): Intent {
        intent.putExtra("from_push", true)
        return intent
    }

    protected fun buildPendingIntent(context: Context, intent: Intent, campaignId: String?): PendingIntent {
        return PushNotificationHelper.createPendingIntent(context, addSourceFlag(intent), campaignId)
    }
}
