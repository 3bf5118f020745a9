package com.qualevik.premium.feature.download.ui.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.core.DownloadLoginGate
import app.core.DownloadRecordSource
import app.core.DownloadTask
import app.core.FileInfo
import app.core.ServiceLocator
import app.core.UserManager
import com.alvatix.account.manager.UserManagerImpl
import com.brarofen.base.utils.RxBus
import com.vstatus.premium.R
import rx.android.schedulers.AndroidSchedulers
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.platform.dialog.BaseDialogFragment
import com.qualevik.premium.core.mixed_list.feature.share.business.ShareDestInfo
import com.qualevik.premium.core.mixed_list.feature.share.business.VideoShareInfo
import com.qualevik.premium.feature.share.ShareVideoFileWithLinkHandler
import java.io.File
import com.qualevik.premium.feature.download.log.VideoDownloadInfo
import com.trello.rxlifecycle.LifecycleTransformer
import com.trello.rxlifecycle.RxLifecycle
import com.trello.rxlifecycle.android.FragmentEvent
import javax.inject.Inject
import rx.Subscription
import rx.subjects.BehaviorSubject

/**
 * Base of the popups that show a video's download: it starts the download of the video given in
 * the arguments ("video_download_info", and the card under "KEY_CARD") when its view is made, shows
 * the progress through the callbacks, and cancels it when the popup is closed before the end.
 * Whoever opened the popup hears when it closes. Opened by the share sheet ("share_info" and the
 * picked app under "bundle_key_share_dest_info"), it downloads the shared video (unless its
 * "local_file_path" is there already) and sends the file to that app. A signed-out user whose
 * downloads have reached the remote config's counts (DownloadLoginGate) is asked to sign in first.
 */
abstract class VideoDownloadPopupFragment : BaseDialogFragment(), DownloadTask.Listener {

    interface DownloadPopComponent {
        fun inject(fragment: VideoDownloadPopupFragment)
    }

    interface PopupCloseListener {
        fun onPopupClosed()
    }

    enum class Status {
        DOWNLOADING,
        DOWNLOAD_SUCCESS,
        DOWNLOAD_FAILED,
        DOWNLOAD_CANCELLED
    }

    @Inject
    lateinit var downloadTracker: DownloadRecordSource

    @Inject
    lateinit var loginGate: DownloadLoginGate

    @Inject
    lateinit var userManager: UserManager

    var videoDownloadInfo: VideoDownloadInfo? = null

    var card: Card? = null

    private var shareInfo: VideoShareInfo? = null
    private var shareDest: ShareDestInfo? = null

    private var popupCloseListener: PopupCloseListener? = null
    private var downloadTask: DownloadTask? = null
    private var status: Status? = null
    /** The sign-in check before a download starts; a popup closed meanwhile starts none. */
    private var loginCheck: Subscription? = null
    private val lifecycleSubject = BehaviorSubject.create<FragmentEvent>()

    fun setPopupCloseListener(listener: PopupCloseListener?) {
        popupCloseListener = listener
    }

    fun <T> bindUntilEvent(event: FragmentEvent): LifecycleTransformer<T> =
        RxLifecycle.bindUntilEvent(lifecycleSubject, event)

    /** Window width; the dialog width unless a popup covers the screen. */
    open fun getPopupWidth(): Int = getDialogWidth()

    open fun getPopupHeight(): Int = getDialogHeight()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ServiceLocator.getUserScopeInjector<DownloadPopComponent>(requireContext()).inject(this)
        arguments?.let {
            shareInfo = it.getParcelable("share_info")
            shareDest = it.getParcelable("bundle_key_share_dest_info")
            videoDownloadInfo = videoDownloadInfo ?: it.getParcelable("video_download_info")
                ?: shareInfo?.let { info -> downloadInfoOf(info) }
            card = card ?: it.getSerializable("KEY_CARD") as? Card
        }
        lifecycleSubject.onNext(FragmentEvent.CREATE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW)
        startDownload()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(getPopupWidth(), getPopupHeight())
    }

    override fun onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW)
        super.onDestroyView()
    }

    override fun onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY)
        super.onDestroy()
    }

    fun getDownloadTask(): DownloadTask? = downloadTask

    private fun startDownload() {
        val downloaded = arguments?.getString("local_file_path")
        if (shareDest != null && downloaded != null && File(downloaded).exists()) {
            status = Status.DOWNLOAD_SUCCESS
            shareFile(downloaded)
            return
        }
        val info = videoDownloadInfo ?: return
        if (userManager.isLoggedIn()) {
            download(info)
            return
        }
        // Signed out, the configured download counts ask for sign-in first; the download goes on
        // once the user is signed in.
        loginCheck = loginGate.observeDownloadPermission()
            .compose(bindUntilEvent<Boolean>(FragmentEvent.DESTROY_VIEW))
            .subscribe { loginRequired ->
                if (!loginRequired) {
                    download(info)
                    return@subscribe
                }
                RxBus.getInstance().filter(UserManagerImpl.EVENT_LOGIN).first()
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent<RxBus.Event>(FragmentEvent.DESTROY_VIEW))
                    .subscribe { download(info) }
                userManager.login(requireActivity(), null, "download", R.string.login_tips_default)
            }
    }

    private fun download(info: VideoDownloadInfo) {
        val task = DownloadTask(requireContext().applicationContext, this)
        downloadTask = task
        onStatusChanged(Status.DOWNLOADING)
        startDownloadWithAd(task, info)
    }

    /** Starts task; a popup that shows an ad first may delay it. */
    protected open fun startDownloadWithAd(task: DownloadTask, videoDownloadInfo: VideoDownloadInfo) {
        task.download(videoDownloadInfo, false, card)
    }

    /** Drops the current task and downloads the video again. */
    fun retryDownload() {
        downloadTask?.cancel("retry", null)
        startDownload()
    }

    /** Closes the popup; a download that has not finished is cancelled with reason. */
    open fun finishWithReason(reason: String, e: Throwable? = null) {
        loginCheck?.unsubscribe()
        if (status != Status.DOWNLOAD_SUCCESS) {
            onDownloadCancelled(reason, e)
        }
        dismissAllowingStateLoss()
    }

    protected open fun onDownloadCancelled(reason: String, throwable: Throwable?) {
        downloadTask?.cancel(reason, throwable)
        onStatusChanged(Status.DOWNLOAD_CANCELLED)
    }

    protected open fun onStatusChanged(status: Status) {
        this.status = status
    }

    override fun onDownloadProgress(info: FileInfo) {
        if (status != Status.DOWNLOADING) {
            onStatusChanged(Status.DOWNLOADING)
        }
    }

    override fun onDownloadSuccess(info: FileInfo) {
        onStatusChanged(Status.DOWNLOAD_SUCCESS)
        videoDownloadInfo?.let { downloadTracker.recordDownload(it) }
        info.filePath?.let { shareFile(it) }
    }

    /** A popup of the share sheet sends the file to the picked app and closes. */
    private fun shareFile(filePath: String) {
        val dest = shareDest ?: return
        val info = shareInfo ?: return
        val activity = activity ?: return
        ShareVideoFileWithLinkHandler(info, activity, activity).dispatchShare(filePath, dest, info.videoId)
        dismissAllowingStateLoss()
    }

    override fun onDownloadError(throwable: Throwable) {
        this.status = Status.DOWNLOAD_FAILED
    }

    override fun onNotEnoughSpace(fileSize: Long) {
    }

    override fun onDismiss(dialog: DialogInterface) {
        loginCheck?.unsubscribe()
        if (status == Status.DOWNLOADING) {
            onDownloadCancelled("dismiss", null)
        }
        super.onDismiss(dialog)
        popupCloseListener?.onPopupClosed()
    }

    companion object {
        /** What the download popup needs of a shared video: its url, id, title and cover. */
        fun downloadInfoOf(info: VideoShareInfo): VideoDownloadInfo? {
            val url = info.videoUrl ?: return null
            return VideoDownloadInfo(pos = info.positionSource, contentId = info.videoId, title = info.title,
                cover = info.coverUrl, contentUrl = url, downloadUrl = url, reportMeta = info.reportMeta,
                from = "share")
        }

        /** The popup to show a download in: the one with an ad slot, or the plain one. */
        fun newInstance(context: Context, withAds: Boolean): VideoDownloadPopupFragment =
            if (withAds) VideoDownloadWithAdsPopupFragment() else HPVideoDownloadPopupFragment()
    }
}
