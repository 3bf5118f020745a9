/*
 * Decides whether each kind of push notification may be shown by combining three switches. These
 * are the global push flag from Config, a per-type flag from the app's local config store, and the
 * Android notification channel for that type. Every check is the same && chain, so the first false
 * switch short-circuits the chain and the remaining lookups are skipped.
 */
package app.core

import android.content.Context
import com.alvatix.premium.configs.Config
import com.alvatix.premium.fcm.NotificationChannelManager

/**
 * To tell whether the push message's notification could be shown.
 */
object NotificationSwitches {
    private fun getLocalConfig(context: Context): ConfigStore {
        // Resolves the store through the service locator using the application context. The cast
        // fails with a ClassCastException if that service is not an AppComponent.
        return (ServiceLocator.getService(context.applicationContext) as AppComponent).getConfigStore()
    }

    /**
     * 内容推送
     */
    @JvmStatic
    fun isContentPushEnabled(context: Context): Boolean {
        // The true argument is the fallback for the local flag. A user who never changed this
        // setting still gets content pushes, as long as the global flag and the CONTENT_PUSH
        // channel are on.
        return Config.isPushEnabled() &&
            getLocalConfig(context).getBoolean2("KEY_ENABLE_CONTENT_NOTIFICATION", true) &&
            NotificationChannelManager.isChannelEnabled(
                context,
                NotificationChannelManager.Channel.CONTENT_PUSH
            )
    }

    /**
     * 评论通知
     */
    @JvmStatic
    fun isCommentPushEnabled(context: Context): Boolean {
        return Config.isPushEnabled() &&
            getLocalConfig(context).getBoolean2("KEY_ENABLE_COMMENT_NOTIFICATION", true) &&
            NotificationChannelManager.isChannelEnabled(
                context,
                NotificationChannelManager.Channel.COMMENT_PUSH
            )
    }

    /**
     * 点赞通知
     */
    @JvmStatic
    fun isLikePushEnabled(context: Context): Boolean {
        return Config.isPushEnabled() &&
            getLocalConfig(context).getBoolean2("KEY_ENABLE_LIKE_NOTIFICATION", true) &&
            NotificationChannelManager.isChannelEnabled(
                context,
                NotificationChannelManager.Channel.LIKE_PUSH
            )
    }

    /**
     * 关注、粉丝通知
     */
    @JvmStatic
    fun isFollowPushEnabled(context: Context): Boolean {
        return Config.isPushEnabled() &&
            getLocalConfig(context).getBoolean2("KEY_ENABLE_FOLLOWER_NOTIFICATION", true) &&
            NotificationChannelManager.isChannelEnabled(
                context,
                NotificationChannelManager.Channel.FOLLOW_PUSH
            )
    }

    /**
     * 消息通知
     */
    @JvmStatic
    fun isMessagePushEnabled(context: Context): Boolean {
        return Config.isPushEnabled() &&
            getLocalConfig(context).getBoolean2("KEY_ENABLE_MESSAGE_NOTIFICATION", true) &&
            NotificationChannelManager.isChannelEnabled(
                context,
                NotificationChannelManager.Channel.MESSAGE_PUSH
            )
    }
}
