package com.qualevik.premium.feature.download.notify

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.core.AppComponent
import app.core.DownloadNotifier
import app.core.ResultSubscriber
import app.core.ServiceLocator

/**
 * Handles the buttons and swipes of the download notifications (DownloadNotifier): hide drops the
 * notification, delete also forgets the download, retry opens the video again so it can be
 * downloaded anew.
 */
class DownloadBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val notifyId = intent.getIntExtra("KEY_NOTIFY_ID", 0)
        DownloadNotifier.cancelNotification(notifyId, context)
        when (intent.action) {
            "ACTION_DOWNLOAD_DELETE" -> intent.data?.let {
                ServiceLocator.getService<AppComponent>(context.applicationContext)
                    .getDownloadStore().removeDownloadInfo(it.toString(), ResultSubscriber())
            }
            "ACTION_DOWNLOAD_RETRY" -> intent.data?.let { openVideo(context, it) }
        }
    }

    private fun openVideo(context: Context, uri: Uri) {
        val open = Intent(Intent.ACTION_VIEW, uri)
            .setPackage(context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (open.resolveActivity(context.packageManager) != null) {
            context.startActivity(open)
        }
    }
}
