/*
 * Runs one download per instance at a time. download() builds a FileInfo, waits delayMillis, then
 * runs FileDownloader inside an Observable whose emissions reach the listener on the main thread.
 * Free space in the public Downloads directory is checked once the size is known. isRunning and
 * isFinished are shared by download, its three handlers and cancel; cancel unsubscribes and stops
 * the FileDownloader.
 */
package app.core

import android.content.Context
import android.os.Environment
import android.os.StatFs
import com.alvatix.util.ProductionEnv
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.feature.download.log.VideoDownloadInfo
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * One video download started from a download popup. It fetches the file with FileDownloader,
 * tells its listener the progress and the end, and in notify mode also shows the progress, success
 * and failure notifications (DownloadNotifier).
 */
class DownloadTask(private val context: Context, private val listener: Listener?) {

    interface Listener {
        fun onDownloadProgress(info: FileInfo)

        fun onDownloadSuccess(info: FileInfo)

        fun onDownloadError(throwable: Throwable)

        fun onNotEnoughSpace(fileSize: Long)
    }

    /**
     * True from the start until an error, completion or cancel; while it is true, download ignores
     * new calls.
     */
    var isRunning = false
        private set

    var isFinished = false
        private set

    private var downloader: FileDownloader? = null
    private var subscription: Subscription? = null

    /**
     * Starts after delayMillis (0: at once). card goes with the success notification, so it can
     * open the card's video.
     */
    fun download(info: VideoDownloadInfo, notify: Boolean, card: Card? = null, delayMillis: Long = 0) {
        if (isRunning) {
            return
        }
        isRunning = true
        isFinished = false
        // Falls back to contentId, then to the url's hashCode, and adds .mp4 only in those cases:
        // with fileName null and contentId 42, the name is 42.mp4.
        val fileName = info.fileName ?: (info.contentId ?: info.downloadUrl.hashCode().toString()) + ".mp4"
        // The file is written under a temporary name, and takes its own once complete.
        val fileInfo = FileInfo(
            fileName = fileName,
            downloadName = "$fileName.download",
            fileUrl = info.downloadUrl,
            fileType = "video",
            identity = if (info.contentUrl.isNotEmpty()) info.contentUrl else info.downloadUrl,
            downloadInfo = info
        )
        // Derived from identity, so every notification of this download shares one id.
        val notifyId = fileInfo.identity.hashCode()
        val fileDownloader = FileDownloader()
        downloader = fileDownloader
        var spaceChecked = false
        // onBackpressureLatest keeps only the newest progress when the main thread lags; all three
        // handlers below run on the main thread.
        subscription = Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
            .flatMap { Observable.create<FileInfo> { subscriber -> fileDownloader.download(fileInfo, subscriber) } }
            .onBackpressureLatest()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Checked once, at the first emission with a known size: a 500 MB file with 200 MB
                // free cancels the download.
                if (!spaceChecked && it.fileSize > 0) {
                    spaceChecked = true
                    if (it.fileSize > freeBytes()) {
                        // cancel unsubscribes, so neither the error handler nor the completion
                        // handler runs after this.
                        cancel("no_enough_space", null)
                        // The progress notification is ongoing: it goes with the download.
                        if (notify) {
                            DownloadNotifier.cancelNotification(notifyId, context)
                        }
                        listener?.onNotEnoughSpace(it.fileSize)
                        return@subscribe
                    }
                }
                // A full percentage is left for the completion handler to report.
                if (it.percent >= 100) {
                    return@subscribe
                }
                listener?.onDownloadProgress(it)
                if (notify) {
                    DownloadNotifier.showDownloadingNotification(notifyId, notifyId, context, it, info)
                }
            }, {
                isRunning = false
                if (notify) {
                    DownloadNotifier.showDownloadFailNotification(notifyId, notifyId, context, info)
                }
                listener?.onDownloadError(it)
            }, {
                isRunning = false
                isFinished = true
                if (notify) {
                    DownloadNotifier.showDownloadSuccessNotification(notifyId, notifyId, context, info, fileInfo.filePath, card)
                }
                // Passes the FileInfo built at the start, not the last one emitted.
                listener?.onDownloadSuccess(fileInfo)
            })
    }

    /**
     * The reason and throwable are only logged. isFinished keeps its value, and if nothing was
     * started only isRunning changes.
     */
    fun cancel(reason: String, throwable: Throwable?) {
        ProductionEnv.debugLog("DownloadTask", "cancel: $reason ${throwable?.message ?: ""}")
        subscription?.unsubscribe()
        subscription = null
        downloader?.cancel()
        isRunning = false
    }

    private fun freeBytes(): Long {
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        return try {
            StatFs(dir.path).availableBytes
        } catch (e: IllegalArgumentException) {
            // An unreadable path counts as unlimited space, so the size check never cancels.
            Long.MAX_VALUE
        }
    }
}
