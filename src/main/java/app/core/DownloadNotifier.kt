/*
 * Builds and posts the download notifications, each drawn with a custom RemoteViews layout on top
 * of one shared builder setup. Progress, success and failure states are all posted under the
 * caller's notifyId, so a later state replaces an earlier one. Their buttons and swipe-away
 * actions are PendingIntents that either broadcast an action to DownloadBroadcastReceiver or open
 * DownloadNotifyActivity. Both kinds of intent carry the same video info, notify id and download
 * id, so the receiving side can find the download and its notification again.
 */
package app.core

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.VideoCardData
import com.qualevik.premium.feature.download.log.VideoDownloadInfo
import com.qualevik.premium.feature.download.notify.DownloadBroadcastReceiver
import com.qualevik.premium.feature.download.notify.DownloadNotifyActivity
import com.alvatix.premium.fcm.NotificationChannelManager
import com.vstatus.premium.R
import java.util.Random

object DownloadNotifier {

    /**
     * The dismissable argument only decides ongoing (ongoing when false); auto-cancel itself is
     * always on, and once maps to alert-only-once.
     */
    fun createNotification(context: Context, channelId: String, tickerText: String, deletePi: PendingIntent?, contentPi: PendingIntent?, dismissable: Boolean, once: Boolean): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(context, channelId)
        // Max priority with public visibility; the tap and swipe intents are attached below only
        // when the caller supplies them.
        builder.setSmallIcon(com.brarofen.base.R.drawable.ic_stat)
            .setAutoCancel(true)
            .setTicker(tickerText)
            .setShowWhen(false)
            .setOngoing(!dismissable)
            .setOnlyAlertOnce(once)
            .setColor(context.resources.getColor(R.color.notify_logo_blue))
            .setWhen(System.currentTimeMillis())
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
            .setGroupSummary(true)
        if (contentPi != null) {
            builder.setContentIntent(contentPi)
        }
        if (deletePi != null) {
            builder.setDeleteIntent(deletePi)
        }
        return builder
    }

    /**
     * Called for each progress update; no content or delete intent is set, so only the Cancel
     * button in the layout reacts.
     */
    fun showDownloadingNotification(notifyId: Int, downloadId: Int, context: Context, fileInfo: FileInfo, videoDownloadInfo: VideoDownloadInfo) {
        val channelId = NotificationChannelManager.Channel.DOWNLOAD.getChannelId(context)
        val ticker = context.getString(com.brarofen.base.R.string.downloading_ticker, videoDownloadInfo.title)
        // Ongoing and alert-once, so repeated progress updates under the same notifyId
        // re-render without alerting again.
        val builder = createNotification(context, channelId, ticker, null, null, false, true)
        val view = RemoteViews(context.packageName, R.layout.view_download_notify_progress)
        // A negative percent is drawn as 0 out of 100, so an unknown size shows an empty bar.
        view.setProgressBar(R.id.progressBar, 100, if (fileInfo.percent >= 0) fileInfo.percent else 0, false)
        view.setTextViewText(com.brarofen.base.R.id.tv_title, context.getString(com.brarofen.base.R.string.downloading_ticker, videoDownloadInfo.title))
        view.setTextViewText(R.id.tv_action, context.getString(R.string.cancel))
        // The Cancel button broadcasts ACTION_DOWNLOAD_DELETE with this notification's ids.
        view.setOnClickPendingIntent(R.id.tv_action, createActionPendingIntent(context, notifyId, downloadId, "ACTION_DOWNLOAD_DELETE", videoDownloadInfo))
        builder.setCustomContentView(view)
        PushNotificationHelper.showNotification(notifyId, context, builder)
    }

    fun showDownloadSuccessNotification(notifyId: Int, downloadId: Int, context: Context, videoDownloadInfo: VideoDownloadInfo, filePath: String?, card: Card?) {
        // Swiping the success notification away broadcasts ACTION_DOWNLOAD_HIDE rather than a
        // delete.
        val deletePi = createActionPendingIntent(context, notifyId, downloadId, "ACTION_DOWNLOAD_HIDE", videoDownloadInfo)
        // The same open intent serves both the notification body and the layout's action button.
        val openPi = createOpenPendingIntent(context, notifyId, downloadId, videoDownloadInfo, filePath, card)
        val channelId = NotificationChannelManager.Channel.SYSTEM_NOTIFICATION.getChannelId(context)
        val ticker = context.getString(com.brarofen.base.R.string.download_ok_ticker, videoDownloadInfo.title)
        // Passing true here leaves the success notification dismissable.
        val builder = createNotification(context, channelId, ticker, deletePi, openPi, true, false)
        val view = RemoteViews(context.packageName, R.layout.view_download_notify_success)
        view.setTextViewText(com.brarofen.base.R.id.tv_title, context.getString(com.brarofen.base.R.string.download_completed_title))
        view.setTextViewText(com.brarofen.base.R.id.tv_content, videoDownloadInfo.title)
        view.setOnClickPendingIntent(R.id.tv_action, openPi)
        builder.setCustomContentView(view)
        PushNotificationHelper.showNotification(notifyId, context, builder)
    }

    /**
     * Swiping the failure away broadcasts ACTION_DOWNLOAD_DELETE, while tapping the body or the
     * action button broadcasts ACTION_DOWNLOAD_RETRY.
     */
    fun showDownloadFailNotification(notifyId: Int, downloadId: Int, context: Context, videoDownloadInfo: VideoDownloadInfo) {
        val deletePi = createActionPendingIntent(context, notifyId, downloadId, "ACTION_DOWNLOAD_DELETE", videoDownloadInfo)
        val contentPi = createActionPendingIntent(context, notifyId, downloadId, "ACTION_DOWNLOAD_RETRY", videoDownloadInfo)
        val channelId = NotificationChannelManager.Channel.DOWNLOAD.getChannelId(context)
        val ticker = context.getString(com.brarofen.base.R.string.download_fail_ticker, videoDownloadInfo.title)
        val builder = createNotification(context, channelId, ticker, deletePi, contentPi, true, false)
        val view = RemoteViews(context.packageName, R.layout.view_download_notify_fail)
        // The bar is drawn full and the title red, so the failure stands out against the progress
        // layout.
        view.setProgressBar(R.id.progressBar, 100, 100, false)
        view.setTextColor(com.brarofen.base.R.id.tv_title, context.resources.getColor(com.brarofen.base.R.color.custom_red))
        view.setTextViewText(com.brarofen.base.R.id.tv_title, context.getString(com.brarofen.base.R.string.download_fail_ticker, videoDownloadInfo.title))
        view.setOnClickPendingIntent(R.id.tv_action, contentPi)
        builder.setCustomContentView(view)
        PushNotificationHelper.showNotification(notifyId, context, builder)
    }

    /**
     * Removes whichever of the three states is currently shown under this id.
     */
    fun cancelNotification(notifyId: Int, context: Context) {
        NotificationHelper.getInstance(context).cancel(notifyId)
    }

    private fun createActionPendingIntent(context: Context, notifyId: Int, downloadId: Int, action: String, info: VideoDownloadInfo): PendingIntent {
        // A random request code keeps each PendingIntent separate from earlier ones, so
        // FLAG_UPDATE_CURRENT does not rewrite the extras of another notification's buttons.
        return PendingIntent.getBroadcast(context, Random().nextInt(), createActionBroadcastIntent(context, notifyId, downloadId, action, info), PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * The file path and card extras are added only when present; the typed card data is added only
     * when the card holds VideoCardData.
     */
    private fun createOpenPendingIntent(context: Context, notifyId: Int, downloadId: Int, info: VideoDownloadInfo, filePath: String?, card: Card?): PendingIntent {
        val intent = createShareActivityIntent(context, notifyId, downloadId, info)
        if (filePath != null) {
            intent.putExtra("KEY_FILE_PATH", filePath)
        }
        if (card != null) {
            intent.putExtra("KEY_CARD", card)
            if (card.data is VideoCardData) {
                intent.putExtra("KEY_CARD_DATA", card.data as VideoCardData)
            }
        }
        return PendingIntent.getActivity(context, Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createActionBroadcastIntent(context: Context, notifyId: Int, downloadId: Int, action: String, info: VideoDownloadInfo): Intent {
        val intent = Intent(context, DownloadBroadcastReceiver::class.java)
        intent.action = action
        // The data URI is contentUrl, or downloadUrl when contentUrl is empty; it is also part of
        // how intents are told apart.
        intent.data = Uri.parse(if (info.contentUrl.isNotEmpty()) info.contentUrl else info.downloadUrl)
        intent.putExtra("video_download_info", info)
        intent.putExtra("KEY_NOTIFY_ID", notifyId)
        intent.putExtra("KEY_DOWNLOAD_ID", downloadId)
        return intent
    }

    private fun createShareActivityIntent(context: Context, notifyId: Int, downloadId: Int, info: VideoDownloadInfo): Intent {
        val intent = Intent(context, DownloadNotifyActivity::class.java)
        // SINGLE_TOP lets an already-top DownloadNotifyActivity receive the intent instead of
        // stacking a new instance.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.action = "ACTION_DOWNLOAD_SHARE"
        intent.data = Uri.parse(if (info.contentUrl.isNotEmpty()) info.contentUrl else info.downloadUrl)
        intent.putExtra("video_download_info", info)
        intent.putExtra("KEY_NOTIFY_ID", notifyId)
        intent.putExtra("KEY_DOWNLOAD_ID", downloadId)
        return intent
    }
}
