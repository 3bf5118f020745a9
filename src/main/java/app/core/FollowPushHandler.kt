/*
 * Builds the new-follower notification on the follow channel, behind a feature switch, the global
 * push setting and the channel state. show requires a logged-in user from the injected
 * UserManager. Without one it reports "user_not_login" and returns false. Otherwise it builds a
 * landing intent for that user, tags it with push_type "new_follower", and posts a notification
 * titled from the follower names and total.
 */
package app.core

import android.content.Context

import com.alvatix.premium.activity.LandingActivity
import com.alvatix.premium.configs.Config
import com.alvatix.premium.fcm.NotificationChannelManager
import com.alvatix.premium.fcm.model.NewFollowerData

open class FollowPushHandler(
    context: Context,
    payloadData: PayloadData,
    private val preloadController: PreloadController,
    userManager: UserManager
) : BasePushHandler(context, payloadData) {

    /**
     * Assigned in init from the constructor argument; show reads userInfo from it twice.
     */
    private val userManager: UserManager

    init {
        this.userManager = userManager
    }

    override fun isSupported(): Boolean = NotificationSwitches.isFollowPushEnabled(context)

    override fun isEnabled(): Boolean {
        return Config.isPushEnabled() && NotificationChannelManager.isChannelEnabled(
            context, NotificationChannelManager.Channel.FOLLOW_PUSH
        )
    }

    override fun show(): Boolean {
        // The login check runs before any cast or builder work, so a logged-out user produces only
        // a report event.
        val userInfo = userManager.userInfo
        if (userInfo == null) {
            PushReporter.reportPush(payloadData, "user_not_login")
            return false
        }

        // Hard cast, so payloads routed here must carry NewFollowerData.
        val extraData = payloadData.extraData as NewFollowerData
        val followerData = extraData

        val campaignId = payloadData.campaignId
        val user = userManager.userInfo
        val intent = IntentFactory.createLandingIntent(user, true)
        // setClass replaces any component the factory set, so a tap opens LandingActivity.
        intent.setClass(context, LandingActivity::class.java)
        intent.putExtra("push_type", "new_follower")

        val builder = PushNotificationHelper.createBuilder(
            context, NotificationChannelManager.Channel.FOLLOW_PUSH
        )
        val pendingIntent =
            buildPendingIntent(context, intent, campaignId)
        builder.setContentIntent(pendingIntent)

        // The title is formatted from the follower names and total, while the text is the fixed
        // started_following_you string.
        builder.setContentTitle(
            NotificationTextFormatter.format(
                context, followerData.userNames, followerData.followerTotal
            )
        )
        builder.setContentText(context.getString(R.string.started_following_you))

        // Posted through show with no explicit id, stats record or image, unlike the other
        // handlers.
        PushNotificationHelper.show(context, builder)
        return true
    }

}
