/*
 * Shows a rating guide dialog once the user has played enough and has not rated, up to a remotely
 * set number of times. isEnabled is always true, so checkDisplayConditions alone gates the popup.
 * That check reads counts from the local store and thresholds from remote config, and it does not
 * update either.
 */
package app.core

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import javax.inject.Inject

class RatingGuidePopElement(
    activity: AppCompatActivity,
    condition: PopupCondition
) : BaseDialogTrigger(activity, condition), DialogInterface.OnDismissListener {

    @Inject
    lateinit var mLocalConfig: ConfigStore

    @Inject
    lateinit var mRemoteConfig: RemoteConfigReader

    init {
        ServiceLocator.getService<Injector>(activity).inject(this)
    }

    override fun addLifecycleStates(states: MutableSet<Lifecycle.State>) {
        super.addLifecycleStates(states)
        states.add(Lifecycle.State.RESUMED)
    }

    override fun isEnabled(): Boolean = true

    override fun showPopup(contextParent: ViewGroup?, popupAnchorView: View?): Boolean {
        ShareDialogs.showRatingGuideDialog(activity, this@RatingGuidePopElement, 500L)
        return true
    }

    override fun checkDisplayConditions(): Boolean {
        // A user already marked as rated never passes, whatever the counts.
        if (mLocalConfig.getBoolean2("KEY_USER_HAS_RATED")) {
            return false
        }

        // 检查是否达到显示评分指南的播放次数
        val playCount = mLocalConfig.getInt2("KEY_ONLINE_PLAY_COUNT")
        val minShowPlayTimes = mRemoteConfig.getInt("KEY_SHOW_RATING_GUIDE_PLAY_TIMES")
        // The play count must exceed the threshold, not just reach it: with a threshold of 5, a
        // sixth play is needed.
        if (playCount <= minShowPlayTimes) {
            return false
        }

        // 检查是否已达到最大显示次数
        val shownTimes = mLocalConfig.getInt2("KEY_RATING_GUIDE_SHOW_TIMES")
        val maxShowTimes = mRemoteConfig.getInt("KEY_RATING_GUIDE_MAX_SHOW_TIMES")
        // A stored count equal to the remote maximum already rejects; a maximum of 2 allows counts
        // 0 and 1.
        if (shownTimes >= maxShowTimes) {
            return false
        }

        return true
    }

    override fun onDismiss(dialog: DialogInterface?) {
        dismiss()
    }

    interface Injector {
        fun inject(popElement: RatingGuidePopElement)
    }

    companion object
}
