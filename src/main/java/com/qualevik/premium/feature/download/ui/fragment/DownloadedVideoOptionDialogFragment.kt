/*
 * Shows the option sheet for a downloaded video, whose only action is to delete it after a Yes/No
 * confirmation. The video URL and file path come from the fragment arguments in onCreate and are
 * held for the click handler. Deleting removes the file on disk, then the store's download record,
 * and when the store reports completion an event carrying the URL is posted on the default
 * EventBus.
 */
package com.qualevik.premium.feature.download.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.core.AppComponent
import app.core.BaseDialog
import org.greenrobot.eventbus.EventBus
import app.core.ResultSubscriber
import app.core.ServiceLocator
import app.core.VideoListStateEvent
import app.core.ViewIds
import com.qualevik.premium.core.mixed_list.core.platform.dialog.FixedSizeDialogFragment
import com.alvatix.premium.app.PhoenixApplication
import com.alvatix.util.ProductionEnv
import com.brarofen.base.R
import com.brarofen.base.utils.FileUtil

/**
 * 已下载视频 option fragment
 */
class DownloadedVideoOptionDialogFragment : FixedSizeDialogFragment() {

  /**
   * Assigned only when both arguments are present, so reading either before onCreate succeeds
   * throws UninitializedPropertyAccessException.
   */
  private lateinit var mVideoUrl: String
  private lateinit var mFilePath: String

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val url = arguments?.getString("url")
    val filePath = arguments?.getString("file_path")

    // When either argument is missing, the dialog is dismissed and onCreate returns early, leaving
    // both fields unset.
    if (url == null || filePath == null) {
      ProductionEnv.throwExceptForDebugging(
          IllegalArgumentException("videoUrl or filePath should not be null"))
      dismiss()
      return
    }
    this.mVideoUrl = url
    this.mFilePath = filePath
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Tapping the row builds a separate confirmation dialog; only its Yes button deletes, and No
    // does nothing.
    requireView().findViewById<LinearLayout>(ViewIds.Ids.vg_delete).setOnClickListener {
      BaseDialog.DialogBuilder(context).setTitle(getString(R.string.delete).toUpperCase())
          .setMessage(R.string.delete_downloaded_video_msg)
          .setPositiveButton(R.string.yes
          ) { _, _ ->
            deleteVideo(mFilePath, mVideoUrl)
          }.setNegativeButton(R.string.no, null).show()
      // This option dialog closes as soon as the confirmation is shown; the Yes callback still
      // reads this fragment's fields.
      dismiss()
    }

  }

  /**
   * The file is deleted before the store record is removed, and only the store removal reports
   * back, through the subscriber.
   */
  private fun deleteVideo(filePath: String, videoUrl: String) {
    FileUtil.deleteFile(filePath)
    ServiceLocator.getService<AppComponent>(PhoenixApplication.getAppContext())
        .getDownloadStore().removeDownloadInfo(videoUrl, VideoDeleteSubscriber(videoUrl))
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun getLayoutId(): Int {
    return com.vstatus.premium.R.layout.dialog_downloaded_video_option
  }

  /**
   * Posts VideoListStateEvent with the URL and state 2 once the store finishes removing the
   * record.
   */
  class VideoDeleteSubscriber(private val videoUrl: String) : ResultSubscriber<Unit>() {

    override fun onCompleted() {
      EventBus.getDefault()
          .post(VideoListStateEvent(videoUrl, 2))
    }

  }

}
