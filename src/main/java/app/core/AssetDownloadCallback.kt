package app.core

import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.qualevik.premium.feature.ugc.data.NvAsset

interface AssetDownloadCallback {
    fun shouldStart(asset: NvAsset, listener: AssetDownloadListener): Boolean

    fun shouldResume(asset: NvAsset, listener: AssetDownloadListener?): Boolean

    fun onFinished(asset: NvAsset, listener: AssetDownloadListener?)

    /**
     * Gives the raw task callbacks empty bodies; subclasses implement only the key-based abstract
     * callbacks.
     */
    abstract class AssetDownloadListener : DownloadListenerAdapter() {
        abstract fun onTaskStart(key: String, task: DownloadTask, model: DownloadAssist.Model)

        abstract fun onProgress(key: String, task: DownloadTask, currentOffset: Long, totalLength: Long)

        abstract fun onTaskEnd(key: String, task: DownloadTask, cause: EndCause, e: Exception?, model: DownloadAssist.Model)

        abstract fun onStateChanged(key: String, enabled: Boolean)


        // Raw callbacks are left empty so subclasses can ignore those they do not need.
        override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {

        }

        override fun fetchProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long, totalBytes: Long) {
        }

        override fun taskStart(task: DownloadTask, model: DownloadAssist.Model) {
        }

        override fun resumeFailed(task: DownloadTask, cause: ResumeFailedCause) {
        }

        override fun taskEnd(task: DownloadTask, cause: EndCause, e: Exception?, model: DownloadAssist.Model) {
        }
    }
}
