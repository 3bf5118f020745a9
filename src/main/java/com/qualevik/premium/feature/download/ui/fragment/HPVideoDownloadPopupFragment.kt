/*
 * Drives the download popup's progress bar, title and retry button from the download callbacks it
 * inherits. It also reports close and retry actions to a DownloaderLogger. The bar's maximum is
 * set to 100 so a percent value is used directly as progress. An error paints the bar full in the
 * error tint and shows Retry. A later progress callback at 0% restores the normal look, so a retry
 * starts from a clean state.
 */
package com.qualevik.premium.feature.download.ui.fragment

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.core.DimensionUtil
import app.core.FileInfo
import app.core.ToastHelper
import app.core.ViewIds
import com.qualevik.premium.core.ui.widget.SmoothProgressBar
import com.qualevik.premium.feature.download.log.DownloaderLogger
import com.brarofen.base.R
import kotlinx.android.synthetic.main.fragment_hp_download_popup.*

open class HPVideoDownloadPopupFragment : VideoDownloadPopupFragment() {

  // Built lazily by getLogger and then reused, so its download method is fixed when it is first
  // created.
  private var logger: DownloaderLogger? = null

  protected fun getLogger(): DownloaderLogger? {
    if (logger != null) {
      return logger
    }

    // Without download info no logger can be built; null is returned and creation is tried again
    // on the next call.
    if (videoDownloadInfo == null) {
      return null
    }

    logger = DownloaderLogger(videoDownloadInfo!!, getDownloadMethod())
    return logger
  }

  protected open fun getDownloadMethod(): DownloaderLogger.DownloadMethod {
    return DownloaderLogger.DownloadMethod.METHOD_POPUP
  }

  // Takes 83.33% of the screen width, cut down to a whole number: a 1080 px screen gives 899.964,
  // which becomes 899.
  override fun getDialogWidth(): Int {
    return 0.8333f.times(DimensionUtil.getScreenWidth(requireContext())).toInt()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    (pb_progress as SmoothProgressBar).max = 100
    iv_close.setOnClickListener(::onClickClose)
    requireView().findViewById<TextView>(ViewIds.Ids.tv_retry).setOnClickListener(::onClickRetry)
  }

  private fun onClickClose(view: View) {
    finishWithReason("click_cancel")
  }

  // The close is logged with two false flags and the followed state before the parent finishes. A
  // null isFollowed counts as false.
  override fun finishWithReason(reason: String, e: Throwable?) {
    val downloaderLogger = getLogger()
    downloaderLogger?.reportClosePopup(
        false, false, videoDownloadInfo?.isFollowed == true
    )
    super.finishWithReason(reason, e)

  }

  private fun onClickRetry(view: View) {
    getLogger()?.reportRetry()
    retryDownload()

  }

  override fun onDownloadSuccess(info: FileInfo) {
    pb_progress.progress = 100
    super.onDownloadSuccess(info)
  }

  @SuppressLint("SetTextI18n")
  override fun onDownloadProgress(info: FileInfo) {
    super.onDownloadProgress(info)
    // A 0% update clears the error tint, title colour and Retry button left by onDownloadError,
    // and shows the percent label again.
    if (info.percent == 0) {
      pb_progress.progress = 0
      pb_progress.progressTintList = null
      tv_title.text = resources.getString(R.string.video_downloading)
      tv_title.setTextColor(resources.getColor(R.color.text_primary_color))
      tv_progress.visibility = View.VISIBLE
      tv_progress.text = null
      tv_retry.visibility = View.GONE
    }
    pb_progress.progress = info.percent
    // For example, 42 sets the bar to 42 of 100 and the label to "42%".
    tv_progress.text = info.percent.toString() + "%"
  }

  override fun onDownloadError(throwable: Throwable) {
    // A failure fills the bar to 100 and tints it in the error colour rather than leaving partial
    // progress.
    pb_progress.progress = 100
    pb_progress.progressTintList =
        ColorStateList.valueOf(resources.getColor(R.color.icon_error_color))
    tv_title.text = resources.getString(R.string.status_failed)
    tv_title.setTextColor(resources.getColor(R.color.text_error_color))
    tv_retry.visibility = View.VISIBLE
    tv_progress.visibility = View.GONE
  }

  override fun onStatusChanged(status: Status) {
    super.onStatusChanged(status)

    // A failed status is sent through the same error display, with a generic exception because no
    // cause is known here.
    if (status == Status.DOWNLOAD_FAILED) {
      onDownloadError(RuntimeException("Unknown reason"))
    }
  }

  override fun onNotEnoughSpace(fileSize: Long) {
    // Only a toast is shown; the progress views are left as they are.
    ToastHelper.showLongToast(context, R.string.download_failed_no_enough_space)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun getLayoutId(): Int {
    return com.vstatus.premium.R.layout.fragment_hp_download_popup
  }

}
