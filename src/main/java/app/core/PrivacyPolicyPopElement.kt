/*
 * Shows a privacy policy dialog while the locally stored agreed policy version is below 4, with no
 * other display condition. It adds RESUMED to the base lifecycle states and opens the dialog
 * through ShareDialogs. It ends the trigger when the dialog is dismissed.
 */
package app.core

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import javax.inject.Inject

class PrivacyPolicyPopElement(
    activity: AppCompatActivity,
    condition: PopupCondition
) : BaseDialogTrigger(activity, condition), DialogInterface.OnDismissListener {

    @Inject
    lateinit var mLocalConfig: ConfigStore

    init {
        ServiceLocator.getService<Injector>(activity).inject(this)
    }

    override fun addLifecycleStates(states: MutableSet<Lifecycle.State>) {
        super.addLifecycleStates(states)
        states.add(Lifecycle.State.RESUMED)
    }

    override fun checkDisplayConditions(): Boolean = true

    override fun showPopup(contextParent: ViewGroup?, popupAnchorView: View?): Boolean {
        ShareDialogs.showDelayedDialog(activity, this@PrivacyPolicyPopElement,500L)
        return true
    }

    override fun isEnabled(): Boolean {
        val previousVersion =
            mLocalConfig.getInt2("KEY_AGREE_PRIVACY_POLICY_VERSION")
        // A stored version of 4 or higher disables the dialog, so raising this constant makes
        // users who agreed to an older version see it again.
        return previousVersion < 4
    }

    override fun onDismiss(dialog: DialogInterface?) {
        dismiss()
    }

    interface Injector {
        fun inject(popElement: PrivacyPolicyPopElement)
    }

    companion object

}
