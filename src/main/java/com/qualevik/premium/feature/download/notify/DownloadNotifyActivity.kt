package com.qualevik.premium.feature.download.notify

import android.app.Activity
import android.os.Bundle
import app.core.DownloadNotifier
import app.core.FileOpener
import java.io.File

/**
 * Opened from the download-complete notification: drops the notification and opens the
 * downloaded file, then closes.
 */
class DownloadNotifyActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DownloadNotifier.cancelNotification(intent.getIntExtra("KEY_NOTIFY_ID", 0), this)
        intent.getStringExtra("KEY_FILE_PATH")?.let { FileOpener.open(File(it), this) }
        finish()
    }
}
