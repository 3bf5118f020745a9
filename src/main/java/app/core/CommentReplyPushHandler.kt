package app.core

import android.content.Context
import com.alvatix.premium.configs.Config
import com.alvatix.premium.fcm.NotificationChannelManager
import org.greenrobot.eventbus.EventBus

/**
 * Shows comment pushes (a reply to the user's comment, a comment on the user's video) on the
 * COMMENT_PUSH channel, opening the payload's intent.
 */
open class CommentReplyPushHandler(
    context: Context,
    payloadData: PayloadData,
    private val preloadController: PreloadController
) : BasePushHandler(context, payloadData) {

    protected open val titleResId: Int = R.string.notify_comment_reply

    override fun isSupported(): Boolean = NotificationSwitches.isCommentPushEnabled(context)

    override fun isEnabled(): Boolean {
        return Config.isPushEnabled() && NotificationChannelManager.isChannelEnabled(
            context, NotificationChannelManager.Channel.COMMENT_PUSH
        )
    }

    override fun show(): Boolean {
        // With no intent there is nothing to open, so nothing is shown.
        val intent = payloadData.extraData?.intent ?: return false
        val notificationId = PushNotificationHelper.newNotificationId()
        val builder = PushNotificationHelper.createBuilder(
            context, NotificationChannelManager.Channel.COMMENT_PUSH
        )
        builder.setContentTitle(context.getString(titleResId))
        builder.setContentIntent(buildPendingIntent(context, intent, payloadData.campaignId))
        builder.setDeleteIntent(PushNotificationHelper.createPendingIntent(context, intent))
        NotificationStats.record(notificationId)
        PushNotificationHelper.showWithImages(notificationId, context, builder, payloadData.campaignId, null, null)
        NotificationTextFormatter.preload(preloadController, intent, payloadData)
        EventBus.getDefault().post(CommonEvent("EVENT_NOTIFICATION_RECEIVE_PUSH"))
        return true
    }
}
