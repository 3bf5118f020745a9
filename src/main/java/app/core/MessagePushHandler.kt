/*
 * Builds direct-message notifications on the message channel for new messages, replies, mentions
 * and pins, all at maximum priority. show takes the intent from BaseMessageData and picks a
 * notification id: the linkage key for linkage payloads, a new id otherwise. It then attaches tap
 * and delete intents and fills the title and text per payload type. For replies, mentions and pins
 * it adds an expanded style that puts an action label above the content. Last it records the id,
 * posts with the cover image and posts a receive-push EventBus event. Unlike the like, content and
 * system handlers, it starts no preload.
 */
package app.core

import org.greenrobot.eventbus.EventBus
import android.content.Context

import androidx.core.app.NotificationCompat

import com.alvatix.premium.configs.Config
import com.alvatix.premium.fcm.NotificationChannelManager
import com.alvatix.premium.fcm.model.BaseMessageData
import com.alvatix.premium.fcm.model.PayloadDataType
import com.alvatix.util.ProductionEnv

class MessagePushHandler(
    context: Context,
    payloadData: PayloadData,
    private val preloadController: PreloadController
) : BasePushHandler(context, payloadData) {

    override fun isEnabled(): Boolean {
        return Config.isPushEnabled() && NotificationChannelManager.isChannelEnabled(
            context, NotificationChannelManager.Channel.MESSAGE_PUSH
        )
    }

    override fun isSupported(): Boolean = NotificationSwitches.isMessagePushEnabled(context)

    override fun show(): Boolean {
        val campaignId = payloadData.campaignId
        // Hard cast, so every payload routed here must extend BaseMessageData; payloadData.type
        // alone selects the layout.
        val messageData = payloadData.extraData as BaseMessageData
        // Without an intent nothing is built, recorded or posted.
        val intent = messageData.intent ?: return false

        val notificationId: Int
        if (messageData is LinkageMessageData) {
            notificationId = messageData.linkageMessageKey.let { PushNotificationHelper.notificationIdFor(it) }
            // The id goes into the intent before the pending intents are created, so the tap and
            // delete intents both carry it.
            intent.putExtra("system_notification_id", notificationId)
        } else {
            notificationId = PushNotificationHelper.newNotificationId()
        }

        val builder = PushNotificationHelper.createBuilder(
            context, NotificationChannelManager.Channel.MESSAGE_PUSH
        )
        val pendingIntent =
            buildPendingIntent(context, intent, campaignId)
        builder.setContentIntent(pendingIntent)
        builder.setDeleteIntent(PushNotificationHelper.createPendingIntent(context, intent))
        // Priority is MAX for every message type, instead of depending on a payload flag as in the
        // content and system handlers.
        builder.priority = NotificationCompat.PRIORITY_MAX

        when (payloadData.type) {
            PayloadDataType.NEW_MESSAGE -> {
                // A new message puts "@nickname" and the label in the title and the raw content in
                // the text, so no expanded style is set.
                builder.setContentTitle(
                    String.format(
                        "@%s %s", messageData.nickname,
                        context.getString(R.string.left_you_a_message)
                    )
                )
                builder.setContentText(messageData.content)
            }
            PayloadDataType.MESSAGE_COMMENT -> {
                builder.setContentTitle(messageData.nickname)
                // Label and content are joined by a newline: label "replied" with content "ok"
                // gives "replied\nok". BigTextStyle shows both lines when the notification is
                // expanded.
                builder.setContentText(
                    String.format(
                        "%s\n%s",
                        context.getString(R.string.replied_you_in_message),
                        messageData.content
                    )
                )
                builder.setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(
                            String.format(
                                "%s\n%s",
                                context.getString(R.string.replied_you_in_message),
                                messageData.content
                            )
                        )
                )
            }
            PayloadDataType.MESSAGE_MENTION -> {
                // Same layout as the reply case, only with the mention label.
                builder.setContentTitle(messageData.nickname)
                builder.setContentText(
                    String.format(
                        "%s\n%s",
                        context.getString(R.string.mentioned_you_in_message),
                        messageData.content
                    )
                )
                builder.setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(
                            String.format(
                                "%s\n%s",
                                context.getString(R.string.mentioned_you_in_message),
                                messageData.content
                            )
                        )
                )
            }
            PayloadDataType.MESSAGE_PIN -> {
                // Same layout again, with the pin label.
                builder.setContentTitle(messageData.nickname)
                builder.setContentText(
                    String.format(
                        "%s\n%s",
                        context.getString(R.string.pinned_your_message),
                        messageData.content
                    )
                )
                builder.setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(
                            String.format(
                                "%s\n%s",
                                context.getString(R.string.pinned_your_message),
                                messageData.content
                            )
                        )
                )
            }
            else -> {
                // Unknown types return before the stats record, the post and the event.
                ProductionEnv.throwExceptForDebugging(
                    RuntimeException("Unknown data type: $payloadData")
                )
                return false
            }
        }

        // Only the four handled types reach this record.
        NotificationStats.record(notificationId)
        // coverUrl is the only image, null fills the second image slot, and a trailing true is
        // passed that the other handlers do not pass.
        PushNotificationHelper.showWithImages(
            notificationId, context, builder, campaignId, messageData.coverUrl, null, true
        )

        // This is the same event the like and system handlers post after showing.
        EventBus.getDefault().post(CommonEvent("EVENT_NOTIFICATION_RECEIVE_PUSH"))
        return true
    }

}
