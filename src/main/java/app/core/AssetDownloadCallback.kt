/*
 * Declares the hooks that decide whether an NvAsset download should start or resume and that
 * report when it finishes, plus an abstract okdownload listener for them. The listener keeps
 * DownloadListener1 as its base but leaves its task callbacks empty, so subclasses receive events
 * through key-based abstract methods that carry a String key next to the task.
 */
package app.core

import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.qualevik.premium.feature.ugc.data.NvAsset

interface AssetDownloadCallback {
    /**
     * Requires a listener, while shouldResume and onFinished accept a null one.
     */
    fun shouldStart(asset: NvAsset, listener: AssetDownloadListener): Boolean

    fun shouldResume(asset: NvAsset, listener: AssetDownloadListener?): Boolean

    fun onFinished(asset: NvAsset, listener: AssetDownloadListener?)

    /**
     * Gives okdownload's task callbacks (DownloadListener1) empty bodies; subclasses implement the
     * key-based abstract callbacks and the connection callback.
     */
    abstract class AssetDownloadListener : DownloadListener1() {
        abstract fun onTaskStart(key: String, task: DownloadTask, model: Listener1Assist.Listener1Model)

        abstract fun onProgress(key: String, task: DownloadTask, currentOffset: Long, totalLength: Long)

        abstract fun onTaskEnd(key: String, task: DownloadTask, cause: EndCause, e: Exception?, model: Listener1Assist.Listener1Model)

        // The only abstract callback without a DownloadTask: it carries just a key and a Boolean
        // flag.
        abstract fun onStateChanged(key: String, enabled: Boolean)


        // Left empty, and nothing in this class forwards it to the key-based onProgress, so
        // okdownload progress is ignored unless a subclass overrides it.
        override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {

        }

        // Declared open rather than override, so it is not tied to DownloadListener1; the default
        // ignores per-block byte counts.
        open fun fetchProgress(task: DownloadTask, blockIndex: Int, increaseBytes: Long, totalBytes: Long) {
        }

        override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
        }

        override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
        }

        override fun taskEnd(task: DownloadTask, cause: EndCause, e: Exception?, model: Listener1Assist.Listener1Model) {
        }
    }
}
