package com.qualevik.premium.feature.download.ui.fragment

import android.content.DialogInterface
import androidx.fragment.app.DialogFragment

/**
 * Base of the popups that show a video's download; whoever opened the popup hears when it closes.
 */
open class VideoDownloadPopupFragment : DialogFragment() {

    interface DownloadPopComponent {
        fun inject(fragment: VideoDownloadPopupFragment)
    }

    interface PopupCloseListener {
        fun onPopupClosed()
    }

    private var popupCloseListener: PopupCloseListener? = null

    fun setPopupCloseListener(listener: PopupCloseListener?) {
        popupCloseListener = listener
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        popupCloseListener?.onPopupClosed()
    }
}
