package com.qualevik.premium.feature.download.notify

import android.os.Bundle
import app.core.DownloadNotifier
import app.core.ShareDismissListener
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.VideoCardData
import com.qualevik.premium.feature.download.log.VideoDownloadInfo
import com.qualevik.premium.feature.share.ui.dialog.ShareVideoGuideDialogFragment
import com.tordevio.base.BaseActivity

/**
 * Opened from the download-complete notification (DownloadNotifier's share intent): drops the
 * notification and offers to share the downloaded file (ShareVideoGuideDialogFragment) with its
 * card, whose data travels beside it; it closes when the guide, or the share sheet it opens, goes.
 */
class DownloadNotifyActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DownloadNotifier.cancelNotification(intent.getIntExtra("KEY_NOTIFY_ID", 0), this)
        if (savedInstanceState != null) {
            return
        }
        val card = (intent.getSerializableExtra("KEY_CARD") as? Card)?.newBuilder()
            ?.data(intent.getParcelableExtra<VideoCardData>("KEY_CARD_DATA"))?.build()
        ShareVideoGuideDialogFragment().apply {
            arguments = Bundle().apply {
                putString("arg_title", intent.getParcelableExtra<VideoDownloadInfo>("video_download_info")?.title)
                putString("arg_file_path", intent.getStringExtra("KEY_FILE_PATH"))
                putString("arg_share_from", "notification")
                putSerializable("arg_video_download_info", card)
            }
            setDismissListener(ShareDismissListener { finish() })
        }.show(supportFragmentManager, ShareVideoGuideDialogFragment::class.java.simpleName)
    }
}
