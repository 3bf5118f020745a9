package com.qualevik.premium.feature.share

import android.os.Bundle
import com.qualevik.premium.feature.share.ui.dialog.VideoShareDialogFragment
import com.tordevio.base.BaseActivity

/**
 * Opens the share sheet of a kind of content, with its arguments (for a video: "share_info" and
 * "video_download_info").
 */
object ShareManager {

    enum class ShareType {
        VIDEO
    }

    fun share(activity: BaseActivity, type: ShareType, bundle: Bundle) {
        when (type) {
            ShareType.VIDEO -> VideoShareDialogFragment().apply { arguments = bundle }
                .show(activity.supportFragmentManager, VideoShareDialogFragment::class.java.simpleName)
        }
    }
}
