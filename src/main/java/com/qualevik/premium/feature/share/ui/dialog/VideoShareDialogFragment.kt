/*
 * Builds a share bottom sheet for a video in which every chosen destination, including its own
 * Download entry, leads to a download popup rather than a direct share. Share and download info
 * are read from the fragment arguments in onCreate. In shareVideo, a download record the store
 * already has opens the popup at once; otherwise the fragment subscribes to the store for that
 * URL, posts VideoDownloadCheckEvent, and opens the popup when the store emits. A single
 * subscription field is replaced on each new request and cleared in onDestroy, which also posts a
 * dismiss event.
 */
package com.qualevik.premium.feature.share.ui.dialog

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import app.core.ActivityComponent
import app.core.DownloadStore
import app.core.FileInfo
import app.core.ShareDest
import org.greenrobot.eventbus.EventBus
import app.core.SensorsTrackerManager
import app.core.ServiceLocator
import app.core.DownloadPopupShowEvent
import app.core.VideoDownloadCheckEvent
import app.core.VideoShareDismissEvent
import com.qualevik.premium.core.mixed_list.feature.share.business.ShareDestInfo
import com.qualevik.premium.core.mixed_list.feature.share.business.VideoShareInfo
import com.qualevik.premium.feature.download.log.VideoDownloadInfo
import com.qualevik.premium.feature.download.ui.fragment.VideoDownloadPopupFragment
import com.brarofen.base.R
import javax.inject.Inject
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * 视频分享弹窗 含下载快捷分享功能
 */
class VideoShareDialogFragment : ShareBottomSheetDialogFragment() {

  private var shareInfo: VideoShareInfo? = null
  private var videoDownloadInfo: VideoDownloadInfo? = null
  /**
   * Holds at most one live store subscription; a new request unsubscribes the old one so an
   * earlier destination can't open a popup later.
   */
  private var downloadInfoSubscription: Subscription? = null
  @Inject
  lateinit var mDownloadStore: DownloadStore

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    (ServiceLocator.getService(context) as ActivityComponent).inject(this)
    // Missing argument keys leave these null; a null shareInfo makes shareVideo return without
    // doing anything.
    shareInfo = arguments?.getParcelable("share_info")
    videoDownloadInfo = arguments?.getParcelable("video_download_info")
  }

  override fun onResume() {
    super.onResume()
    SensorsTrackerManager.getInstance().trackViewScreen("/share_video_dialog", null)
  }

  override fun getTitleResId() = R.string.share_video_via

  /** Download: the video is downloaded (and counted) as for a share, and sent to no app. */
  override fun getOwnDests() = listOf(ShareDest(android.R.drawable.stat_sys_download, R.string.share_download))

  override fun shareVideo(destInfo: ShareDestInfo?) {
    destInfo ?: return
    shareInfo ?: return
    // Without a video URL nothing happens and no check event is posted.
    shareInfo?.videoUrl?.let { videoUrl ->
      mDownloadStore.getDownloadInfo(videoUrl)?.let { downloadTask ->
        showDownloadPopup(downloadTask, destInfo)
        // let is inline, so this returns from shareVideo itself and skips subscribing.
        return
      }

      downloadInfoSubscription?.unsubscribe()
      // Every emission opens another popup while subscribed; errors go to DbErrorHandler, and
      // results arrive on the main thread because showing the popup is a fragment transaction.
      downloadInfoSubscription = mDownloadStore.observeDownloadInfo(videoUrl)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe({ downloadTask ->
            showDownloadPopup(downloadTask, destInfo)
          }, DbErrorHandler.instance)
      EventBus.getDefault().post(VideoDownloadCheckEvent())
    }
  }

  override fun onDestroy() {
    EventBus.getDefault().post(VideoShareDismissEvent())
    downloadInfoSubscription?.unsubscribe()
    downloadInfoSubscription = null
    super.onDestroy()
  }

  private fun showDownloadPopup(downloadTask: FileInfo?, destInfo: ShareDestInfo) {
    val currentActivity = activity ?: return
    // The store observer may still emit while the activity is going away, so late emissions must
    // not open a popup on a dead activity.
    if (currentActivity.lifecycle.currentState == Lifecycle.State.DESTROYED) {
      return
    }
    // local_file_path is null when the task is null or has no file path.
    val bundle = Bundle().apply {
      putString("title", shareInfo?.title)
      putString("pos", shareInfo?.positionSource)
      putString("target_url", shareInfo?.videoUrl)
      putString("local_file_path", downloadTask?.filePath)
      putParcelable("share_info", shareInfo)
      putParcelable("bundle_key_share_dest_info", destInfo)
      putParcelable("video_download_info", videoDownloadInfo)
    }
    val popupFragment = VideoDownloadPopupFragment.newInstance(
        requireActivity(),
        false
    ).apply {
      arguments = bundle
      // Closing the popup posts DownloadPopupClosedEvent through this listener.
      setPopupCloseListener(DownloadPopupListener())
    }

    popupFragment.show(activity!!.supportFragmentManager)
    EventBus.getDefault().post(DownloadPopupShowEvent("share"))
  }
}
