/*
 * Decides whether to show the share-app guide and, if so, shows it through ShareDialogs with a
 * value of 500. The init block fills both config stores through the component that ServiceLocator
 * returns for the activity, so they are set before any condition check. RESUMED is added to the
 * lifecycle states reported to the base trigger. Dismissing the dialog dismisses the trigger.
 */
package app.core

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import javax.inject.Inject

class ShareAppGuidePopup(activity: AppCompatActivity, condition: PopupCondition) : BaseDialogTrigger(activity, condition), DialogInterface.OnDismissListener {

    @Inject
    lateinit var mLocalConfig: ConfigStore
    @Inject
    lateinit var mRemoteConfig: RemoteConfigReader

    init {
        (ServiceLocator.getService(activity)as ShareAppGuideComponent).inject(this)
    }

    override fun addLifecycleStates(states: MutableSet<Lifecycle.State>) {
        super.addLifecycleStates(states)
        states.add(Lifecycle.State.RESUMED)
    }

    override fun showPopup(group: ViewGroup?, view: View?): Boolean {
        ShareDialogs.show(activity, this, 500)
        return true
    }

    /**
     * Downloads must exceed the remote threshold. With a threshold of 5, 5 downloads keep the
     * guide hidden; 6 downloads show it only if it has been shown fewer times than the remote
     * maximum. It never shows once the user has shared.
     */
    override fun checkDisplayConditions(): Boolean {
        if (mLocalConfig.getBoolean2("KEY_USER_HAS_SHARED_APP")) return false
        val downloadedCount = mLocalConfig.getInt2("KEY_VIDEO_DOWNLOADED_COUNT")
        if (downloadedCount <= mRemoteConfig.getInt("KEY_SHOW_SHARE_APP_GUIDE_DOWNLOADED_TIMES")) return false
        val showGuideTimes = mLocalConfig.getInt2("KEY_SHARE_APP_GUIDE_SHOW_TIMES")
        return showGuideTimes < mRemoteConfig.getInt("KEY_SHARE_APP_GUIDE_MAX_SHOW_TIMES")
    }

    override fun isCancelable(): Boolean = true

    override fun onDismiss(dialog: DialogInterface?) {
        dismiss()
    }

    interface ShareAppGuideComponent {
        fun inject(popup: ShareAppGuidePopup)
    }
}
