/*
 * Builds notifications for likes on a comment or on a video, posted on the like channel. show
 * first picks an id: a linkage payload derives it from linkageMessageKey and stores it in the
 * intent, and any other payload gets a new one. It then sets the title, text and cover image by
 * payload type and attaches tap and delete intents built from the same intent. Finally it records
 * the id, posts the notification, starts preloading and posts a receive-push EventBus event.
 * Unknown types go to throwExceptForDebugging and return false.
 */
package app.core

import org.greenrobot.eventbus.EventBus
import android.content.Context

import com.alvatix.premium.configs.Config
import com.alvatix.premium.fcm.NotificationChannelManager
import com.alvatix.premium.fcm.model.LikeCommentData
import com.alvatix.premium.fcm.model.LikeVideoData
import com.alvatix.premium.fcm.model.PayloadDataType
import com.alvatix.util.ProductionEnv

open class LikePushHandler(
    context: Context,
    payloadData: PayloadData,
    private val preloadController: PreloadController
) : BasePushHandler(context, payloadData) {

    override fun isSupported(): Boolean = NotificationSwitches.isLikePushEnabled(context)

    override fun isEnabled(): Boolean {
        return Config.isPushEnabled() && NotificationChannelManager.isChannelEnabled(
            context,
            NotificationChannelManager.Channel.LIKE_PUSH
        )
    }

    override fun show(): Boolean {
        val campaignId = payloadData.campaignId
        val extraData = payloadData.extraData
        // This check runs before the type switch, so a payload without an intent yields no
        // notification, no stats record and no event.
        val intent = extraData.intent ?: return false

        val notificationId: Int
        if (extraData is LinkageMessageData) {
            notificationId = PushNotificationHelper.notificationIdFor(extraData.linkageMessageKey)
            // The id is stored before buildPendingIntent runs, so both the tap and delete pending
            // intents carry "system_notification_id".
            intent.putExtra("system_notification_id", notificationId)
        } else {
            notificationId = PushNotificationHelper.newNotificationId()
        }

        val builder = PushNotificationHelper.createBuilder(
            context, NotificationChannelManager.Channel.LIKE_PUSH
        )
        // Each continuing branch assigns imageUrl and the else branch returns, so it is set before
        // showWithImages reads it.
        val imageUrl: String?
        when (payloadData.type) {
            PayloadDataType.LIKE_COMMENT -> {
                // Each branch re-casts extraData to the class matching payloadData.type, so a type
                // paired with the wrong data class throws here.
                val data = payloadData.extraData as LikeCommentData
                imageUrl = data.coverUrl
                // A nickname "x" gives a title of "@x " followed by the comment-like string, and
                // the comment content becomes the text.
                builder.setContentTitle(
                    String.format(
                        "@%s %s",
                        data.nickname,
                        context.getString(R.string.notify_comment_like)
                    )
                )
                builder.setContentText(data.content)
            }
            PayloadDataType.LIKE_VIDEO -> {
                val data = payloadData.extraData as LikeVideoData
                imageUrl = data.videoCover
                builder.setContentTitle(
                    NotificationTextFormatter.format(
                        context, data.userNames, data.likeTotal
                    )
                )
                // likeTotal selects the plural form; in English, 1 gives the "one" form and 3 the
                // "other" form.
                builder.setContentText(
                    context.resources.getQuantityText(R.plurals.liked_your_video, data.likeTotal.toInt())
                )
            }
            else -> {
                // Returning here happens before any pending intent, stats record, post or event.
                ProductionEnv.throwExceptForDebugging(
                    RuntimeException("Unknown data type: $payloadData")
                )
                return false
            }
        }

        val pendingIntent =
            buildPendingIntent(context, intent, campaignId)
        builder.setContentIntent(pendingIntent)
        // The delete intent wraps the same intent as the tap, so dismissing the notification also
        // sends it.
        builder.setDeleteIntent(PushNotificationHelper.createPendingIntent(context, intent))

        NotificationStats.record(notificationId)
        // Only the cover is passed as an image; the second image slot gets null.
        PushNotificationHelper.showWithImages(notificationId, context, builder, campaignId, imageUrl, null)
        NotificationTextFormatter.preload(preloadController, intent, payloadData)

        // The event is posted after the notification is shown, so listeners hear only about pushes
        // that got this far.
        EventBus.getDefault().post(CommonEvent("EVENT_NOTIFICATION_RECEIVE_PUSH"))
        return true
    }

}
