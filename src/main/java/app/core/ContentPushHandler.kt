/*
 * Turns a content push into a notification on the content channel. isSupported checks a feature
 * switch, and isEnabled requires both the global push setting and the content channel to be on.
 * hasVideoLink returns the video filter's decision for the video named in the payload's intent.
 * show posts the notification and then preloads for the same intent that the pending intent wraps.
 * addSourceFlag tags intents with the content-push source flag before passing them to the base
 * class.
 */
package app.core

import android.content.Context
import android.content.Intent

import androidx.annotation.WorkerThread
import androidx.core.app.NotificationCompat

import com.alvatix.premium.configs.Config
import com.alvatix.premium.fcm.NotificationChannelManager
import com.alvatix.premium.fcm.model.NotificationData
import com.alvatix.util.ProductionEnv

class ContentPushHandler(
    context: Context,
    payloadData: PayloadData,
    private val preloadController: PreloadController
) : BasePushHandler(context, payloadData) {

    // Asks the video filter about the video this push links to
    @WorkerThread
    override fun hasVideoLink(): Boolean {
        // The method returns false at the first missing piece: extraData that is not
        // NotificationData, no intent, or no videoId query parameter. So the filter is only asked
        // when an id exists; a data URI with videoId=42 passes "42".
        val notificationData = payloadData.extraData as? NotificationData ?: return false
        val intent = notificationData.intent ?: return false
        val videoId = intent.data?.getQueryParameter("videoId") ?: return false
        // This is the same string that addSourceFlag stores under "video_source_flag", so the
        // filter and the opened screen see one source value.
        val sourceFlag = "FLAG_VIDEO_DETAIL_FROM_CONTENT_PUSH"
        val reportMeta = intent.getStringExtra("report_meta")
        return FilterVideoHelper.getInstance(context)
            .shouldFilterVideo(videoId, sourceFlag, reportMeta)
    }

    override fun isEnabled(): Boolean {
        return Config.isPushEnabled() && NotificationChannelManager.isChannelEnabled(
            context, NotificationChannelManager.Channel.CONTENT_PUSH
        )
    }

    override fun isSupported() = NotificationSwitches.isContentPushEnabled(context)

    /**
     * The auto-launch runs only if the notification was posted and both ProductionEnv.isLoggable()
     * and the generic pref "backdoor.auto_click_push" are true.
     */
    override fun show(): Boolean {
        val result = showContentNotification(context, payloadData)
        // Backdoor
        if (result && ProductionEnv.isLoggable()
            && Config.getGenericPrefs().getBoolean("backdoor.auto_click_push", false)
        ) {
            PushNotificationHelper.handleAutoLaunch(context, payloadData)
        }
        return result
    }

    private fun showContentNotification(context: Context, payloadData: PayloadData): Boolean {
        // Hard cast, so the payload must carry NotificationData or a ClassCastException is thrown;
        // hasVideoLink uses a safe cast instead.
        val extra = payloadData.extraData as NotificationData
        val campaignId = payloadData.campaignId
        // With no intent, show gets false and skips the auto-launch.
        val intent = extra.intent ?: return false

        val builder = PushNotificationHelper.createBuilder(
            context, NotificationChannelManager.Channel.CONTENT_PUSH
        )
        val pendingIntent =
            buildPendingIntent(context, intent, campaignId)
        builder.setContentIntent(pendingIntent)
        builder.setContentTitle(extra.title)
        builder.setContentText(extra.body)
        // shouldHeadUp picks PRIORITY_MAX, otherwise PRIORITY_HIGH. On devices with notification
        // channels, the channel's importance governs instead.
        if (extra.shouldHeadUp) {
            builder.priority = NotificationCompat.PRIORITY_MAX
        } else {
            builder.priority = NotificationCompat.PRIORITY_HIGH
        }

        // Only the exact value "BigText" adds the expanded layout, which repeats the title and
        // body; any other style value keeps the default layout.
        if (extra.style == "BigText") {
            builder.setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(extra.body).setBigContentTitle(extra.title)
            )
        }

        // The id comes from newNotificationId, not from a linkage key as in SystemPushHandler.
        val notificationId = PushNotificationHelper.newNotificationId()
        PushNotificationHelper.showWithImages(
            notificationId, context, builder, campaignId, extra.icon, extra.coverUrl
        )
        // Preload starts only after the notification has been handed to showWithImages.
        NotificationTextFormatter.preload(preloadController, intent, payloadData)
        return true
    }

    /**
     * The content-push flag is put on the intent first, so the base class works on the tagged
     * intent.
     */
    override fun addSourceFlag(intent: Intent): Intent {
        intent.putExtra(
            "video_source_flag",
            "FLAG_VIDEO_DETAIL_FROM_CONTENT_PUSH"
        )
        return super.addSourceFlag(intent)
    }

}
