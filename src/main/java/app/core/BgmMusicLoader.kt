/*
 * Fetches the first music entry and makes sure its file is on disk, showing a non-cancelable
 * dialog with a spinner and then a download progress wheel. show() builds one Rx chain: it loads a
 * one-item page on the io thread, maps it with CardToMusicMapper, then either reuses the local
 * file or wraps an okdownload task in an Observable that the task's listener completes. On the
 * main thread the duration is checked again: a positive value trims and selects the music and
 * hands it to OnLoadMusicListener, otherwise the temp file is deleted and an error toast shown.
 * cancel() unsubscribes both subscriptions and runs before each load, on dismiss and from the
 * cancel button.
 */
package app.core

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownload
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.meicam.sdk.NvsStreamingContext
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.feature.ugc.view.music.entities.Music
import com.qualevik.premium.feature.ugc.view.music.entities.Status
import com.qualevik.premium.feature.ugc.widget.ProgressWheel
import com.vstatus.premium.R
import com.brarofen.base.config.GlobalConfig
import com.brarofen.base.utils.FileUtil
import com.brarofen.base.utils.NetworkUtil
import java.io.File
import javax.inject.Inject
import rx.Observable
import rx.Subscriber
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1
import rx.schedulers.Schedulers

class BgmMusicLoader(private val context: Context, private val streamingContext: NvsStreamingContext, private val onLoadMusicListener: OnLoadMusicListener) {

    @Inject
    lateinit var mMusicDataSource: MusicDataSource

    @Inject
    lateinit var mOkDownload: OkDownload

    private var dialog: Dialog? = null

    private var contentView: View? = null

    private var progressWheel: ProgressWheel? = null

    /**
     * Assigned inside Observable.create so that cancel() can unsubscribe the pending download part
     * of the chain.
     */
    private var downloadSubscription: Subscription? = null

    private var loadingView: View? = null

    /**
     * Set in the flatMap of show() and read by queryDuration, onMusicReady, onDownloadError and
     * the download listener, so they all act on the entry loaded last.
     */
    private var currentMusic: Music? = null

    private var loadSubscription: Subscription? = null

    init {
        // Must run before show() reads mMusicDataSource or mOkDownload; the lateinit fields throw
        // if read before injection.
        ServiceLocator.getUserScopeInjector<UserScopedInjector>(GlobalConfig.getAppContext()).inject(this)

        contentView = LayoutInflater.from(context).inflate(R.layout.view_load_bgm_music, null)
        loadingView = contentView?.findViewById(com.brarofen.base.R.id.list_loading_view)
        progressWheel = contentView?.findViewById<ProgressWheel>(R.id.load_progress)
        // Dismissing then calls cancel() again through the dismiss listener; that second call
        // finds both fields null or unsubscribed and does nothing.
        contentView?.findViewById<View>(R.id.load_cancel)?.setOnClickListener {
            cancel()
            dialog?.dismiss()
        }
    }

    fun show() {
        // 显示dialog 加载
        dialog = BaseDialogBuilder(context)
                .setCancelable(false)
                .setContainerLayout(com.brarofen.base.R.layout.dialog_custom_container)
                .setContentView(contentView)
                .show()
        // Every dismissal, including those in onMusicReady and onDownloadError, therefore also
        // unsubscribes the chain.
        dialog?.setOnDismissListener {
            cancel()
        }

        // 取消上一次的请求
        cancel()

        // Starts in the spinner state; downloadMusic switches to the wheel only when a download is
        // needed.
        loadingView?.setVisible(true)
        progressWheel?.setVisible(false)

        // Page 0 with size 1, so only the first card of the response becomes the music; a response
        // without one fails in the mapper and ends in onDownloadError.
        loadSubscription = mMusicDataSource.loadMusicPage(0, 1)
                .map(CardToMusicMapper)
                .flatMap {
                    currentMusic = it

                    // The local file is reused only if it exists and the streaming context reports
                    // a positive duration; an unreadable file falls through to a new download.
                    if (queryDuration() > 0) {
                        // 本地音乐存在
                        Observable.just(currentMusic)
                    } else {
                        // 下载音乐
                        Observable.create<Music> { subscriber ->
                            downloadSubscription = subscriber
                            // Skips the download when the chain was unsubscribed before this block
                            // ran.
                            if (!subscriber.isUnsubscribed) {
                                downloadMusic(currentMusic!!, subscriber)
                            }
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Checked again after a download, so a completed file the streaming context
                    // cannot read still ends in onDownloadError.
                    val duration = queryDuration()
                    if (duration > 0) {
                        onMusicReady(duration)
                    } else {
                        onDownloadError()
                    }
                }, {
                    onDownloadError()
                })
    }

    /**
     * Returns 0 when no music is set, the file is missing, or getAVFileInfo returns null.
     */
    private fun queryDuration(): Long {
        return if (currentMusic != null && File(currentMusic!!.getFilePath()).exists()) {
            streamingContext.getAVFileInfo(currentMusic!!.getFilePath())?.duration ?: 0
        } else {
            0
        }
    }

    private fun onMusicReady(duration: Long) {
        currentMusic?.setStatus(Status.MUSIC_DOWNLOADED)
        currentMusic?.setSelect(true)

        // Trims the whole track: a duration of 30000000 gives trim in 0 and trim out 30000000.
        currentMusic?.setTrimInPosition(0)
        currentMusic?.setTrimOutPosition(duration)

        onLoadMusicListener.onMusicLoaded(currentMusic!!)
        dialog?.dismiss()
    }

    private fun onDownloadError() {
        // 删除本地临时音乐文件
        currentMusic?.let {
            // Removes only the temp file; a file already renamed to its final name stays.
            FileUtil.deleteFile(File(BgmDownloadManager.downloadDir, BgmDownloadManager.tempFileName(it.getFileName())))
        }

        showNetworkErrorToast()
        dialog?.dismiss()
    }

    fun cancel() {
        // Each field is copied to a local before the check and nulled after unsubscribing, so
        // repeated calls are no-ops.
        val downloadSubscription = this.downloadSubscription
        if (downloadSubscription != null && !downloadSubscription.isUnsubscribed) {
            downloadSubscription.unsubscribe()
            this.downloadSubscription = null
        }

        val loadSubscription = this.loadSubscription
        if (loadSubscription != null && !loadSubscription.isUnsubscribed) {
            loadSubscription.unsubscribe()
            this.loadSubscription = null
        }
    }

    private fun downloadMusic(music: Music, subscriber: Subscriber<in Music>) {
        // This method runs on the io thread inside the create block, so the view switch is posted
        // to the main thread.
        runOnMain {
            loadingView?.setVisible(false)
            progressWheel?.setVisible(true)

            progressWheel?.setPercentageWithOutAnim(0f)
        }

        val task = BgmDownloadManager.buildTask(music).apply {
            // replaceListener makes the task report to this loader's subscriber instead of any
            // listener set by buildTask.
            replaceListener(object : DownloadListener1() {
                override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
                    progressWheel?.setPercentageWithOutAnim(0f)
                }

                override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener1Assist.Listener1Model) {
                    // The wheel is set to full on every end cause, success or not.
                    progressWheel?.setPercentageWithOutAnim(1f)
                    val tempFile = File(BgmDownloadManager.downloadDir, BgmDownloadManager.tempFileName(currentMusic?.getFileName()))
                    // On COMPLETED the temp file is renamed to the music's file name in the same
                    // directory before onNext and onCompleted; any other cause becomes onError,
                    // built from the cause name when realCause is null.
                    if (cause == EndCause.COMPLETED) {
                        FileUtil.renameFile(tempFile.absolutePath, File(BgmDownloadManager.downloadDir, currentMusic?.getFileName()).absolutePath)
                        FileUtil.deleteFile(tempFile)

                        subscriber.onNext(music)
                        subscriber.onCompleted()
                    } else {
                        subscriber.onError(realCause ?: Exception("Cause=${cause.name}"))
                    }
                }

                override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                    // For example 512000 of 2048000 bytes gives 0.25; a totalLength of 0 or less
                    // skips the update and avoids dividing by zero.
                    if (totalLength > 0) {
                        progressWheel?.setPercentage(currentOffset * 1f / totalLength)
                    }
                }

                override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {
                }

                override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
                }

            })
        }
        // Enqueued asynchronously, so this returns before any listener callback runs.
        mOkDownload.downloadDispatcher().enqueue(task)
    }

    private fun showNetworkErrorToast() {
        // The no-network message is picked when the device is offline, the generic download
        // failure message otherwise.
        val errorText = if (!NetworkUtil.isNetworkConnected(GlobalConfig.getAppContext())) {
            context.resources.getString(com.brarofen.base.R.string.ugc_upload_network_error)
        } else {
            context.resources.getString(com.brarofen.base.R.string.music_download_fail)
        }
        ToastHelper.showShortToast(GlobalConfig.getAppContext(), errorText)
    }

    interface OnLoadMusicListener {
        fun onMusicLoaded(music: Music)
    }

    object CardToMusicMapper : Func1<ListPageResponse, Music> {
        /**
         * t!! throws on a null response; like the Throwable below, it reaches the error handler in
         * show().
         */
        override fun call(t: ListPageResponse?): Music {
            return mapToMusic(t!!)
        }

        private fun mapToMusic(listPageResponse: ListPageResponse): Music {
            return listPageResponse.card?.run {
                CollectionUtils2.firstOrNull(this)?.run {
                    // The first card's data is cast to Music, so a card holding another type
                    // throws.
                    data as Music
                }
            } ?: throw Throwable("music is null")
        }
    }
}
