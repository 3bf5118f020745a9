/*
 * Declares how music is selected and how its download is started, resumed or cancelled, with
 * results reported through DownloadCallback, a subclass of the okdownload DownloadListener1.
 * DownloadCallback adds abstract hooks that carry an extra id. It also overrides the library's own
 * hooks with empty bodies that do not forward to the abstract ones. A subclass must therefore
 * implement the abstract hooks, and it must override taskStart, progress or taskEnd itself if it
 * needs to act on those library events.
 */
package app.core

import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.qualevik.premium.feature.ugc.view.music.entities.Music

/**
 * 音频下载接口
 */
interface MusicDownloadListener {

    /**
     * 选择音频
     * @param music 音频
     */
    fun onMusicSelected(music: Music)

    /**
     * 开始下载
     * @param music    音频
     * @param listener 下载回调
     */
    fun startDownload(music: Music, listener: DownloadCallback): Boolean

    /**
     * 恢复下载
     * @param music    音频
     * @param listener 下载回调
     */
    fun resumeDownload(music: Music, listener: DownloadCallback?): Boolean

    /**
     * 取消下载
     * @param task     音频
     * @param listener 下载回调
     */
    fun cancelDownload(task: Music, listener: DownloadCallback?)

    /**
     * Extends DownloadListener1, so the library invokes the overridden hooks below; the abstract
     * ones are not called from within this class.
     */
    abstract class DownloadCallback : DownloadListener1() {
        // Abstract, so every concrete callback has to supply it along with onTaskProgress and
        // onTaskEnd.
        abstract fun onTaskStart(id: Long, task: DownloadTask, model: Listener1Assist.Listener1Model)

        // Empty, so start events from the library have no effect unless a subclass overrides this
        // method.
        override fun taskStart(
            task: DownloadTask,
            model: Listener1Assist.Listener1Model
        ) {
        }

        // Takes the same offset and total-length pair as the library's progress hook, plus an id.
        abstract fun onTaskProgress(
            id: Long,
            task: DownloadTask,
            currentOffset: Long,
            totalLength: Long
        )

        // Connection events, including block count and resume offset, are dropped here.
        override fun connected(
            task: DownloadTask,
            blockCount: Int,
            currentOffset: Long,
            totalLength: Long
        ) {
        }

        // Empty, so library progress is not passed on to onTaskProgress.
        override fun progress(
            task: DownloadTask,
            currentOffset: Long,
            totalLength: Long
        ) {
        }

        // Receives the end cause and an optional exception, which is null when the library
        // supplies none.
        abstract fun onTaskEnd(
            id: Long,
            task: DownloadTask,
            cause: EndCause,
            e: Exception?,
            model: Listener1Assist.Listener1Model
        )

        // Empty, so the end cause and any exception from the library go nowhere unless a subclass
        // overrides this method.
        override fun taskEnd(
            task: DownloadTask,
            cause: EndCause,
            e: Exception?,
            model: Listener1Assist.Listener1Model
        ) {
        }

        // Retry notifications with their ResumeFailedCause are ignored.
        override fun retry(task: DownloadTask, cause: ResumeFailedCause) {}
    }

}
