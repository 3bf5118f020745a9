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
import app.core.dhq
import app.core.dhs
import app.core.djh
import app.core.dji
import rx.Subscriber

/**
 * Tracks only the task from the latest download call, so cancel() acts on that task alone.
 */
class FileDownloader constructor() {

    @Inject
    lateinit var mOkDownload: dhs

    @Inject
    lateinit var mDownloadStore: DownloadStore

    @Inject
    lateinit var downloadLogger: RemoteConfigReader

    private var currentTask: dhq? = null

    /**
     * Fields are injected during construction and are usable once the constructor returns.
     */
    init {
        (ServiceLocator.getService(PhoenixApplication.getAppContext()) as AppComponent)
            .inject(this)
    }

    fun download(currentFile: FileInfo, subscriber: Subscriber<in FileInfo>) {
        val url = currentFile.fileUrl
        // The error is thrown to the caller directly and never reaches the subscriber.
        if (url.isNullOrBlank()) {
            throw IllegalArgumentException("file url empty")
        }

        val downloadUrl = ConfigUtils.processUrl(url, "tag_ignore2Https", "true")

        ProductionEnv.debugLog("FileDownLoader", "start download:${currentFile.fileName}")

        val downloadDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS
        )

        val task = dhq.a(downloadUrl, downloadDir)
            .ˋ(30)
            .ˊ(currentFile.downloadName)
            .ˊ(1)

            .ˊ(false)
            .ˊ()
        // The record is stored with percent 0 before any listener is attached. filePath comes from
        // fileName, not from downloadName.
        currentFile.percent = 0
        currentFile.downloadName = task.ˏ()
        currentFile.filePath = File(downloadDir, currentFile.fileName).absolutePath
        mDownloadStore.updateDownloadStatus(currentFile.identity, currentFile)

        val existedListener = object : CompositeListener() {

            override fun ˊ(task: dhq, model: dji.b) {
                super.ˊ(task, model)
                if (!subscriber.isUnsubscribed) {
                    subscriber.onNext(currentFile)
                }
            }

            override fun ˊ(task: dhq, currentOffset: Long, totalLength: Long) {
                super.ˊ(task, currentOffset, totalLength)
                currentFile.fileSize = totalLength
                // Example: 512 of 2048 bytes gives 25f, stored as 25. If totalLength is 0, the
                // float division gives Infinity, which returns early, or NaN, which is stored as
                // 0.
                val percent = currentOffset * 100f / totalLength
                // Percent is set to 100 only by the end callback, and only on COMPLETED.
                if (percent >= 100) {
                    return
                }
                currentFile.percent = percent.toInt()
                if (!subscriber.isUnsubscribed) {
                    subscriber.onNext(currentFile)
                }
            }

            override fun ˊ(
                task: dhq,
                cause: EndCause,
                e: Exception?,
                model: dji.b
            ) {
                super.ˊ(task, cause, e, model)
                ProductionEnv.debugLog("FileDownLoader", "cause: $cause, realCause: ${e?.message}")
                if (cause == EndCause.COMPLETED) {
                    currentFile.percent = 100
                }
                // The subscriber hears the end state only after the status write finishes. A
                // failed write is reported through onError instead.
                mDownloadStore.updateDownloadStatus(
                    currentFile.identity,
                    currentFile,
                    object : ResultSubscriber<Unit>() {
                        override fun onCompleted() {
                            if (subscriber.isUnsubscribed) {
                                return
                            }
                            when (cause) {
                                EndCause.COMPLETED -> {
                                    subscriber.onNext(currentFile)
                                    subscriber.onCompleted()
                                }
                                // CancelException lets callers tell a cancellation apart from
                                // other failures.
                                EndCause.CANCELED -> {
                                    val ex = CancelException(
                                        "cancel download video:${task.ˏ()}",
                                        e
                                    )
                                    subscriber.onError(ex)
                                }
                                else -> {
                                    val ex = RuntimeException(
                                        "fail to download video:${task.ˏ()}",
                                        e
                                    )
                                    subscriber.onError(ex)
                                }
                            }

                        }

                        override fun onError(e: Throwable) {
                            if (!subscriber.isUnsubscribed) {
                                val ex = RuntimeException(
                                    "fail to update download status to DB, video:${task.ˏ()}",
                                    e
                                )
                                subscriber.onError(ex)
                            }
                        }
                    })
            }
        }
        val taskExist = mOkDownload.ˊ().ˎ(task)

        // When taskExist is non-null, cancel() targets that task, not the one built above.
        currentTask = taskExist ?: task

        // If taskExist already carries a CompositeListener, this call joins it and task is never
        // passed on. Otherwise, even when taskExist is non-null, task gets its own listener and is
        // passed to mOkDownload.
        val listener = taskExist?.י()
        if (listener is CompositeListener) {
            listener.addListener(existedListener)
        } else {
            task.ˊ(existedListener)
            mOkDownload.ˊ().ˋ(task)
        }
    }

    fun cancel() {
        currentTask?.ՙ()
    }

    /**
     * Someone wants to listen to the event of the download task which has been added.
     */
    private abstract class CompositeListener : djh() {

        private val listeners = ArrayList<djh>()

        /**
         * Null is ignored. A listener added twice is called twice per event.
         */
        fun addListener(listener: djh?) {
            listener?.let {
                listeners.add(it)
            }
        }

        /**
         * Overrides must call super, or added listeners stop receiving events. FileDownloader
         * calls super first, so added listeners see each event before its own handling.
         */
        @CallSuper
        override fun ˊ(task: dhq, model: dji.b) {
            listeners.forEach {
                it.ˊ(task, model)
            }
        }

        @CallSuper
        override fun ˊ(
            task: dhq,
            cause: EndCause,
            e: Exception?,
            model: dji.b
        ) {
            listeners.forEach {
                it.ˊ(task, cause, e, model)
            }
        }

        @CallSuper
        override fun ˊ(task: dhq, cause: ResumeFailedCause) {
            listeners.forEach {
                it.ˊ(task, cause)
            }
        }

        @CallSuper
        override fun ˊ(task: dhq, currentOffset: Long, totalLength: Long) {
            listeners.forEach {
                it.ˊ(task, currentOffset, totalLength)
            }
        }

        @CallSuper
        override fun ˊ(
            task: dhq,
            blockIndex: Int,
            currentOffset: Long,
            totalLength: Long
        ) {
            listeners.forEach {
                it.ˊ(task, blockIndex, currentOffset, totalLength)
            }
        }
    }

}
