/*
 * Shows a high-priority notification on the system channel for a sticky topic push and announces
 * its arrival on the EventBus. The handler is active only while pushes are enabled in Config and
 * the system notification channel is on.
 */
package app.core

import android.content.Context
import com.alvatix.premium.configs.Config
import com.alvatix.premium.fcm.NotificationChannelManager
import com.alvatix.premium.fcm.model.TopicStickyData
import androidx.core.app.NotificationCompat
import org.greenrobot.eventbus.EventBus

class TopicStickyPushHandler(context: Context, payloadData: PayloadData) :
    BasePushHandler(context, payloadData) {

    override fun isEnabled(): Boolean {
        return Config.isPushEnabled() && NotificationChannelManager.isChannelEnabled(
            context,
            NotificationChannelManager.Channel.SYSTEM_NOTIFICATION
        )
    }

    override fun handle(): Boolean {
        // Throws ClassCastException if the payload carries any other extra data type.
        val data = payloadData.extraData as TopicStickyData
        val campaignId = payloadData.campaignId
        // Without an intent nothing is shown, and returning false makes the dispatcher call
        // onNotHandled.
        val intent = data.intent ?: return false
        val notificationId = PushNotificationHelper.notificationIdFor(data.linkageMessageKey)
        // Stored in the intent before the tap and delete pending intents are built from it, so
        // both carry the notification id.
        intent.putExtra("system_notification_id", notificationId)
        val builder = PushNotificationHelper.createBuilder(
            context,
            NotificationChannelManager.Channel.SYSTEM_NOTIFICATION
        )
        builder.setContentIntent(buildPendingIntent(context, intent, campaignId))
        builder.setDeleteIntent(PushNotificationHelper.createPendingIntent(context, intent))
        builder.setContentTitle(data.title)
        builder.setContentText(data.content)
        builder.priority = NotificationCompat.PRIORITY_HIGH
        NotificationStats.recordReceived(notificationId)
        PushNotificationHelper.showWithImages(
            notificationId,
            context,
            builder,
            campaignId,
            data.coverUrl,
            data.coverUrl
        )
        EventBus.getDefault()
            .post(CommonEvent("EVENT_NOTIFICATION_RECEIVE_PUSH"))
        return true
    }

}
