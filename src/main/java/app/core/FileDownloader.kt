/*
 * Downloads one FileInfo into the public Downloads folder with OkDownload and reports progress to
 * an RxJava Subscriber. download builds a task and saves the starting state in the injected
 * DownloadStore. It then either joins an identical task already in the dispatcher, by adding its
 * listener to that task's CompositeListener, or queues the new task. Start and progress events go
 * straight to the subscriber. At the end the record is saved again, and only when that write
 * finishes is the subscriber completed or failed. Each call of download replaces the task that
 * cancel acts on.
 */
package app.core

import android.os.Environment
import androidx.annotation.CallSuper
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.qualevik.premium.feature.download.exception.CancelException
import com.alvatix.premium.app.PhoenixApplication
import com.alvatix.util.ProductionEnv
import java.io.File
import javax.inject.Inject
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import rx.Subscriber

class FileDownloader constructor() {

    @Inject
    lateinit var mOkDownload: OkDownload

    @Inject
    lateinit var mDownloadStore: DownloadStore

    @Inject
    lateinit var remoteConfig: RemoteConfigReader

    /**
     * Set by each download to the task that is actually running, which may be an identical task
     * queued earlier; it is null until then, so cancel does nothing before the first download.
     */
    private var currentTask: DownloadTask? = null

    /**
     * Fills the lateinit fields above from the AppComponent; this must happen before download,
     * because reading an unset lateinit field throws.
     */
    init {
        (ServiceLocator.getService(PhoenixApplication.getAppContext()) as AppComponent)
            .inject(this)
    }

    fun download(currentFile: FileInfo, subscriber: Subscriber<in FileInfo>) {
        val url = currentFile.fileUrl
        // A null or blank url fails at once with IllegalArgumentException, thrown to the caller
        // rather than sent to the subscriber.
        if (url.isNullOrBlank()) {
            throw IllegalArgumentException("file url empty")
        }

        val downloadUrl = ConfigUtils.processUrl(url, "tag_ignore2Https", "true")

        ProductionEnv.debugLog("FileDownLoader", "start download:${currentFile.fileName}")

        val downloadDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS
        )

        // The task uses one connection and sends progress callbacks at most every 30 ms. It is not
        // skipped when a completed file already exists, so a repeat download fetches the file
        // again.
        val task = DownloadTask.Builder(downloadUrl, downloadDir)
            .setMinIntervalMillisCallbackProcess(30)
            .setFilename(currentFile.downloadName)
            .setConnectionCount(1)

            .setPassIfAlreadyCompleted(false)
            .build()
        // The record is reset to 0 percent and saved before the task starts, with no subscriber,
        // so the store shows the file as started even though this write's result is never
        // observed.
        currentFile.percent = 0
        currentFile.downloadName = task.filename
        currentFile.filePath = File(downloadDir, currentFile.fileName).absolutePath
        mDownloadStore.updateDownloadStatus(currentFile.identity, currentFile)

        // Bridges OkDownload callbacks to the Rx subscriber; each override calls super first, so
        // listeners later added to this object by identical downloads hear each event before this
        // subscriber does.
        val existedListener = object : CompositeListener() {

            override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
                super.taskStart(task, model)
                if (!subscriber.isUnsubscribed) {
                    subscriber.onNext(currentFile)
                }
            }

            override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                super.progress(task, currentOffset, totalLength)
                currentFile.fileSize = totalLength
                // Percent is kept below 100 here: 50 of 200 bytes gives 25, but 200 of 200 gives
                // 100 and is dropped, so 100 is set only by a COMPLETED end.
                val percent = currentOffset * 100f / totalLength
                if (percent >= 100) {
                    return
                }
                currentFile.percent = percent.toInt()
                if (!subscriber.isUnsubscribed) {
                    subscriber.onNext(currentFile)
                }
            }

            override fun taskEnd(
                task: DownloadTask,
                cause: EndCause,
                e: Exception?,
                model: Listener1Assist.Listener1Model
            ) {
                super.taskEnd(task, cause, e, model)
                ProductionEnv.debugLog("FileDownLoader", "cause: $cause, realCause: ${e?.message}")
                // Other causes leave the last progress value in place, so a failed record keeps,
                // for example, 25.
                if (cause == EndCause.COMPLETED) {
                    currentFile.percent = 100
                }
                // The end state is saved first, and the subscriber learns the outcome only from
                // this write's callbacks, so a caller that sees completion can read the final
                // record from the store.
                mDownloadStore.updateDownloadStatus(
                    currentFile.identity,
                    currentFile,
                    object : ResultSubscriber<Unit>() {
                        override fun onCompleted() {
                            if (subscriber.isUnsubscribed) {
                                return
                            }
                            // COMPLETED emits the file once more and then completes. CANCELED maps
                            // to CancelException and every other cause to RuntimeException, each
                            // keeping the OkDownload exception as its cause.
                            when (cause) {
                                EndCause.COMPLETED -> {
                                    subscriber.onNext(currentFile)
                                    subscriber.onCompleted()
                                }
                                EndCause.CANCELED -> {
                                    val ex = CancelException(
                                        "cancel download video:${task.filename}",
                                        e
                                    )
                                    subscriber.onError(ex)
                                }
                                else -> {
                                    val ex = RuntimeException(
                                        "fail to download video:${task.filename}",
                                        e
                                    )
                                    subscriber.onError(ex)
                                }
                            }

                        }

                        // If the store write fails, the download outcome itself is not reported;
                        // the subscriber gets only the storage error.
                        override fun onError(e: Throwable) {
                            if (!subscriber.isUnsubscribed) {
                                val ex = RuntimeException(
                                    "fail to update download status to DB, video:${task.filename}",
                                    e
                                )
                                subscriber.onError(ex)
                            }
                        }
                    })
            }
        }
        // An identical task already in the dispatcher is shared instead of duplicated: its
        // CompositeListener gains this listener, and the newly built task is never queued.
        val taskExist = mOkDownload.downloadDispatcher().findSameTask(task)

        // cancel then acts on the shared task, which ends it for every subscriber attached to it.
        currentTask = taskExist ?: task

        val listener = taskExist?.listener
        if (listener is CompositeListener) {
            listener.addListener(existedListener)
        } else {
            // Otherwise the new task gets this listener as its only one and is queued.
            task.replaceListener(existedListener)
            mOkDownload.downloadDispatcher().enqueue(task)
        }
    }

    fun cancel() {
        currentTask?.cancel()
    }

    /**
     * Someone wants to listen to the event of the download task which has been added.
     */
    private abstract class CompositeListener : DownloadListener1() {

        /**
         * Extra listeners in order of addition. Null additions are ignored and nothing removes
         * entries, so a joined listener hears every later event of the task.
         */
        private val listeners = ArrayList<DownloadListener1>()

        fun addListener(listener: DownloadListener1?) {
            listener?.let {
                listeners.add(it)
            }
        }

        @CallSuper
        override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
            listeners.forEach {
                it.taskStart(task, model)
            }
        }

        @CallSuper
        override fun taskEnd(
            task: DownloadTask,
            cause: EndCause,
            e: Exception?,
            model: Listener1Assist.Listener1Model
        ) {
            listeners.forEach {
                it.taskEnd(task, cause, e, model)
            }
        }

        @CallSuper
        override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
            listeners.forEach {
                it.retry(task, cause)
            }
        }

        @CallSuper
        override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
            listeners.forEach {
                it.progress(task, currentOffset, totalLength)
            }
        }

        @CallSuper
        override fun connected(
            task: DownloadTask,
            blockIndex: Int,
            currentOffset: Long,
            totalLength: Long
        ) {
            listeners.forEach {
                it.connected(task, blockIndex, currentOffset, totalLength)
            }
        }
    }

}
