/*
 * A full-screen download popup that waits for one ad result before starting the download, then
 * renders the ad if there is one. The ad result sets two flags, configAds and adLoaded, which are
 * read later by the share click and by the close-popup report, so both see false until the ad
 * stream has emitted. The share button is hidden when progress is at zero or the download fails,
 * and shown when it succeeds. Closing the popup leaves a running or finished task alone; otherwise
 * it shows a background toast in notify mode, or cancels the task.
 */
package com.qualevik.premium.feature.download.ui.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import app.core.AccountBinder
import app.core.ActivityComponent
import app.core.AdConfig2
import app.core.AdController
import app.core.AdRenderer
import app.core.DimensionUtil
import app.core.FileInfo
import app.core.DownloadTask
import app.core.FollowReporter
import app.core.ServiceLocator
import app.core.ToastHelper
import app.core.VideoShareInfoFactory
import app.core.ViewIds.Ids
import com.tordevio.base.BaseActivity
import com.qualevik.premium.core.ui.widget.SmoothProgressBar
import com.qualevik.premium.feature.download.log.DownloaderLogger
import com.qualevik.premium.feature.download.log.VideoDownloadInfo
import com.qualevik.premium.feature.share.ShareManager
import com.alvatix.premium.log.ReportPropertyBuilder
import com.alvatix.util.ProductionEnv
import com.trello.rxlifecycle.android.FragmentEvent
import javax.inject.Inject
import rx.android.schedulers.AndroidSchedulers

/**
 * Adds ads, sharing and a completed state to the base download popup, using the base class hooks
 * for layout, size, progress and cancellation.
 */
class VideoDownloadWithAdsPopupFragment : HPVideoDownloadPopupFragment() {
    @Inject
    lateinit var mDownloadDialogAdController: AdController

    @Inject
    lateinit var mFollowController: AccountBinder

    /**
     * Read from the controller on each access, so it needs injection to have run in onCreate
     * first.
     */
    private val adConfig: AdConfig2
        get() = mDownloadDialogAdController.adConfig

    /**
     * True when the last ad result reported isTargetPos; false until the ad stream emits.
     */
    private var configAds: Boolean = false
    /**
     * True only when the ad stream emitted a non-null result.
     */
    private var adLoaded: Boolean = false

    /**
     * Notify mode in the ad config selects METHOD_NOTIFY; any other config selects METHOD_POPUP.
     */
    override fun getDownloadMethod(): DownloaderLogger.DownloadMethod {
        if (adConfig.isNotify()) {
            return DownloaderLogger.DownloadMethod.METHOD_NOTIFY
        }
        return DownloaderLogger.DownloadMethod.METHOD_POPUP
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            it.window?.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        }
    }

    /**
     * Width and height both take the screen size, so the popup fills the display.
     */
    override fun getPopupWidth(): Int = DimensionUtil.getWidthPx(requireContext())

    override fun getPopupHeight(): Int = DimensionUtil.getHeightPx(requireContext())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(requireContext()) as ActivityComponent).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(Ids.tv_share).setOnClickListener(::onClickShare)
    }


    private fun onClickShare(v: View) {
        // Returns with no report or share if the card is null, the factory returns null, or there
        // is no download info.
        val shareInfo = VideoShareInfoFactory.create(card ?: return) ?: return
        val downloadInfo = videoDownloadInfo ?: return
        shareInfo.configAds = configAds
        shareInfo.adLoaded = adLoaded
        // The event carries the ad flags as they stand at click time.
        ReportPropertyBuilder.create()
            .setEventName("Share")
            .setAction("click")
            .setReportMeta(downloadInfo.reportMeta)
            .setProperty("position_source", downloadInfo.pos)
            .setProperty("content_id", downloadInfo.contentId)
            .setProperty("producer_id", downloadInfo.creatorId)
            .setProperty("server_tag", downloadInfo.serverTag)
            .setProperty("from", "task_popup")
            .setProperty("scene", downloadInfo.scene)
            .setProperty("title", downloadInfo.title)
            .setProperty("content_url", downloadInfo.contentUrl)
            .setProperty("topic_name", downloadInfo.topicName)
            .setProperty(
                "is_followee",
                FollowReporter.isFollowing(downloadInfo.creatorId, mFollowController, downloadInfo.isFollowed)
            )
            .setProperty("is_have_ad_config", configAds)
            .setProperty("is_load_complete_ad", adLoaded)
            .reportEvent()
        val bundle = Bundle().apply {
            putParcelable("share_info", shareInfo)
            putParcelable("video_download_info", downloadInfo)
        }
        // If the context is not a BaseActivity, this returns after the event is already reported
        // and leaves the popup open.
        ShareManager.share(context as? BaseActivity ?: return, ShareManager.ShareType.VIDEO, bundle)
        dismissAllowingStateLoss()
    }

    override fun getLayoutId(): Int = com.vstatus.premium.R.layout.fragment_download_popup_with_ads

    override fun onDownloadProgress(info: FileInfo) {
        super.onDownloadProgress(info)
        // Zero percent hides the share button, for example when a download starts over, so sharing
        // is only offered once the file is complete.
        if (info.percent == 0) {
            requireView().findViewById<TextView>(Ids.tv_share).visibility = View.GONE
        }
    }

    /**
     * Does not call super: it forces the bar to 100, shows share, hides the percent text and sets
     * the completed title itself.
     */
    override fun onDownloadSuccess(info: FileInfo) {
        requireView().findViewById<SmoothProgressBar>(Ids.pb_progress).progress = 100
        requireView().findViewById<TextView>(Ids.tv_share).visibility = View.VISIBLE
        requireView().findViewById<TextView>(Ids.tv_progress).visibility = View.GONE
        requireView().findViewById<TextView>(Ids.tv_title).text =
                resources.getString(com.brarofen.base.R.string.download_completed_title)

        videoDownloadInfo?.let {
            downloadTracker.recordDownload(it)
        }
    }

    override fun onDownloadError(throwable: Throwable) {
        super.onDownloadError(throwable)
        requireView().findViewById<TextView>(Ids.tv_share).visibility = View.GONE
    }

    override fun startDownloadWithAd(task: DownloadTask, videoDownloadInfo: VideoDownloadInfo) {
        // bindUntilEvent ends the subscription at DESTROY_VIEW, so the callbacks below, which call
        // requireView, do not run after the view is gone.
        mDownloadDialogAdController
                .observeAd()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent<AdController.AdResult>(FragmentEvent.DESTROY_VIEW))
                .subscribe({
                    configAds = it.isTargetPos
                    adLoaded = (it.result != null)
                    if (it.result == null) {
                        // No ad: the download starts with no delay.
                        task.download(videoDownloadInfo, adConfig.isNotify())
                    } else {
                        // With an ad shown, the download starts after the configured delay
                        task.download(videoDownloadInfo,
                                adConfig.isNotify(), null, adConfig.getTimeoutSecond() * 1000L)
                        AdRenderer.forType(it.result.adType).render(
                                it.result.adId, it.result.adType,
                                it.result.adUrl, requireView().findViewById<FrameLayout>(Ids.fl_ads_container)
                        )
                    }
                }, {
                    // On a stream error the download still starts, with no delay and with the
                    // flags left unchanged.
                    ProductionEnv.throwExceptForDebugging(it)
                    task.download(videoDownloadInfo, adConfig.isNotify())
                })
    }

    override fun onDownloadCancelled(reason: String, throwable: Throwable?) {
        val task = getDownloadTask()
        // Reported before the early return, so every close is logged along with whether the task
        // was running.
        getLogger()?.reportClosePopup(configAds, adLoaded, task != null && task.isRunning)
        // A running or finished task is left alone
        if (task != null && (task.isRunning || task.isFinished)) {
            return
        }
        // In notify mode the task is not cancelled; only a background toast is shown.
        if (adConfig.isNotify()) {
            ToastHelper.showLongToast(context, com.brarofen.base.R.string.download_on_background)
        } else {
            // A null task gives no cancel call, but the cancelled toast still shows.
            task?.cancel(reason, throwable)
            ToastHelper.showLongToast(context, com.brarofen.base.R.string.download_cancelled)
        }
    }

    override fun onDestroyView() {
        // Only delegates; the ad subscription is already ended by its DESTROY_VIEW binding.
        super.onDestroyView()
    }
}
