/*
 * Shows official system notifications on the system-notification channel, gated by the global push
 * setting and that channel. show takes title, body, icon, cover, heads-up flag and style from
 * OfficialNotificationData. It stores the linkage-derived id and actionAfterReturn in the intent,
 * then builds the tap and delete intents from it. After that it records the id, posts the
 * notification, starts preloading and posts the receive-push event.
 */
package app.core

import android.content.Context

import androidx.core.app.NotificationCompat

import com.alvatix.premium.configs.Config
import com.alvatix.premium.fcm.NotificationChannelManager
import com.alvatix.premium.fcm.model.OfficialNotificationData
import org.greenrobot.eventbus.EventBus

class SystemPushHandler(
    context: Context,
    payloadData: PayloadData,
    private val preloadController: PreloadController
) : BasePushHandler(context, payloadData) {

    override fun isEnabled(): Boolean {
        return Config.isPushEnabled() && NotificationChannelManager.isChannelEnabled(
            context, NotificationChannelManager.Channel.SYSTEM_NOTIFICATION
        )
    }

    override fun show(): Boolean {
        // Hard cast, so payloads routed here must carry OfficialNotificationData.
        val extraData = payloadData.extraData as OfficialNotificationData
        val campaignId = payloadData.campaignId
        val intent = extraData.intent ?: return false

        // Every system push takes its id from linkageMessageKey, with no newNotificationId
        // fallback.
        val notificationId =
            PushNotificationHelper.notificationIdFor(extraData.linkageMessageKey)
        intent.putExtra("action_after_return", extraData.actionAfterReturn)
        // Both extras are added before buildPendingIntent, so a tap or a dismissal carries them.
        intent.putExtra("system_notification_id", notificationId)

        val builder = PushNotificationHelper.createBuilder(
            context, NotificationChannelManager.Channel.SYSTEM_NOTIFICATION
        )
        val pendingIntent =
            buildPendingIntent(context, intent, campaignId)
        builder.setContentIntent(pendingIntent)
        builder.setDeleteIntent(PushNotificationHelper.createPendingIntent(context, intent))
        builder.setContentTitle(extraData.title)
        builder.setContentText(extraData.body)
        // Same priority rule as content pushes: shouldHeadUp gives MAX, otherwise HIGH.
        if (extraData.shouldHeadUp) {
            builder.priority = NotificationCompat.PRIORITY_MAX
        } else {
            builder.priority = NotificationCompat.PRIORITY_HIGH
        }

        // Only the exact value "BigText" adds the expanded title and body.
        if (extraData.style == "BigText") {
            builder.setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(extraData.body).setBigContentTitle(extraData.title)
            )
        }

        // The order is record, post, preload, then event, matching LikePushHandler.
        NotificationStats.record(notificationId)
        PushNotificationHelper.showWithImages(
            notificationId, context, builder, campaignId, extraData.icon, extraData.coverUrl
        )
        NotificationTextFormatter.preload(preloadController, intent, payloadData)

        EventBus.getDefault().post(CommonEvent("EVENT_NOTIFICATION_RECEIVE_PUSH"))
        return true
    }

}
