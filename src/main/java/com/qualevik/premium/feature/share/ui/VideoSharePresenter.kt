/*
 * Turns a card into share info, puts it into a VideoShareDialogFragment's arguments under
 * "share_info" and shows it on the activity's fragment manager. A caller's dismiss listener is
 * tied to that dialog through lifecycle callbacks registered before the show.
 */
package com.qualevik.premium.feature.share.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.core.AccountBinder
import app.core.SharePresenter
import app.core.ShareDismissListener
import app.core.VideoShareInfoFactory
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.feature.share.ui.dialog.VideoShareDialogFragment

/**
 * Shares the video of a card through the share sheet of the activity (ActivityModule provides it).
 */
class VideoSharePresenter(
    private val activity: FragmentActivity,
    followController: AccountBinder
) : SharePresenter {

    /** False, and nothing shown, for a card without a video. */
    override fun share(card: Card, listener: ShareDismissListener?): Boolean {
        // A null result ends here, before any dialog or callback exists.
        val shareInfo = VideoShareInfoFactory.create(card) ?: return false
        val dialog = VideoShareDialogFragment().apply {
            arguments = Bundle().apply { putParcelable("share_info", shareInfo) }
        }
        val fragmentManager = activity.supportFragmentManager
        if (listener != null) {
            // Passing false watches only fragments added directly to this manager. The identity
            // check skips every other fragment, and unregistering first means the listener runs at
            // most once and the callback does not outlive the dialog.
            fragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                    if (f === dialog) {
                        fm.unregisterFragmentLifecycleCallbacks(this)
                        listener.onDismiss(dialog.dialog)
                    }
                }
            }, false)
        }
        dialog.show(fragmentManager, "video_share")
        return true
    }
}
