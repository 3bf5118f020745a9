/*
 * Shows a progress dialog while the shared music downloader fetches a music, and reports the
 * outcome through Callback. If the music's file is already stored, show() reports it at once.
 * Otherwise it opens the dialog and starts the download with downloadCallback. That listener
 * updates the bar and, while the dialog is still open, closes it and reports completion or
 * failure.
 */
package app.core

import android.app.AlertDialog
import android.content.Context
import android.widget.ProgressBar
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.qualevik.premium.feature.ugc.view.music.entities.Music
import java.io.File

/**
 * Downloads a music before the editor opens with it, showing the progress; cancelling stops the
 * download. A music that is on the device already counts as selected at once.
 */
class MusicDownloadDialog(private val context: Context) {

    interface Callback {
        fun onDownloaded()

        fun onSelected()

        fun onCancelled()

        fun onStart()

        fun onFailed()
    }

    private val downloader: MusicDownloadListener
        get() = MusicDownloaderHolder.getInstance(context).musicDownloader

    private var callback: Callback? = null
    private var dialog: AlertDialog? = null
    private var music: Music? = null
    private var progressBar: ProgressBar? = null

    private val downloadCallback = object : MusicDownloadListener.DownloadCallback() {
        override fun onTaskStart(id: Long, task: DownloadTask, model: Listener1Assist.Listener1Model) {
            callback?.onStart()
        }

        // The bar moves in whole percent: 3,000,000 of 12,000,000 bytes gives 25. An unknown
        // length (0 or less) leaves the bar as it is.
        override fun onTaskProgress(id: Long, task: DownloadTask, currentOffset: Long, totalLength: Long) {
            if (totalLength > 0) {
                progressBar?.progress = (currentOffset * 100 / totalLength).toInt()
            }
        }

        override fun onTaskEnd(id: Long, task: DownloadTask, cause: EndCause, e: Exception?, model: Listener1Assist.Listener1Model) {
            // An end that arrives after the dialog has closed, as after Cancel or dismiss(), is
            // dropped, so no callback follows a cancel.
            if (dialog?.isShowing != true) {
                return
            }
            dialog?.dismiss()
            when (cause) {
                EndCause.COMPLETED -> callback?.onDownloaded()
                EndCause.CANCELED -> {}
                else -> callback?.onFailed()
            }
        }
    }

    /**
     * Set the callback before show(), because a file that is already stored is reported inside
     * show() itself.
     */
    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    fun show(music: Music) {
        this.music = music
        val fileName = music.fileName
        if (fileName != null && File(BgmDownloadManager.downloadDir, fileName).exists()) {
            callback?.onSelected()
            return
        }
        val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply { max = 100 }
        progressBar = bar
        // The dialog is not cancelable, so only the Cancel button closes it early.
        dialog = AlertDialog.Builder(context)
            .setTitle(context.getString(com.brarofen.base.R.string.downloading_ticker, music.bgm?.name ?: ""))
            .setView(bar)
            .setCancelable(false)
            .setNegativeButton(android.R.string.cancel) { _, _ -> cancel() }
            .show()
        // If the downloader refuses to start, the dialog closes and failure is reported right
        // away.
        if (!downloader.startDownload(music, downloadCallback)) {
            dialog?.dismiss()
            callback?.onFailed()
        }
    }

    private fun cancel() {
        music?.let { downloader.cancelDownload(it, downloadCallback) }
        callback?.onCancelled()
    }

    /**
     * Closes the dialog and cancels the download only while the dialog is showing, and reports
     * nothing to the callback.
     */
    fun dismiss() {
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
            music?.let { downloader.cancelDownload(it, downloadCallback) }
        }
    }
}
