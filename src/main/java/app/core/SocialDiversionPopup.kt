package app.core

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import java.util.concurrent.TimeUnit

/**
 * The home popup that invites the user to follow the app's social accounts
 * (SocialDiversionDialogFragment). It shows while the remote config KEY_SOCIAL_DIVERSION_CONFIG
 * asks for it: never again once closed with its close button, and, after a follow closed it, once
 * the config's days have passed.
 */
class SocialDiversionPopup(activity: AppCompatActivity, condition: PopupCondition) :
    BaseDialogTrigger(activity, condition), DialogInterface.OnDismissListener {

    private val component = ServiceLocator.getService<AppComponent>(activity.applicationContext)

    override fun addLifecycleStates(states: MutableSet<Lifecycle.State>) {
        super.addLifecycleStates(states)
        states.add(Lifecycle.State.RESUMED)
    }

    override fun showPopup(group: ViewGroup?, view: View?): Boolean {
        ShareDialogs.showSocialDiversionDialog(activity, this, 500)
        return true
    }

    override fun checkDisplayConditions(): Boolean {
        val remoteConfig = component.getRemoteConfigReader()
        if (remoteConfig.getString("KEY_SOCIAL_DIVERSION_CONFIG").isBlank()) return false
        val localConfig = component.getConfigStore()
        if (localConfig.getBoolean2("KEY_ALREADY_SHOW_SOCIAL_DIVERSION")) return false
        val days = SocialDiversionRemoteConfig.parseFromRemoteConfig(remoteConfig).days.toLong()
        return System.currentTimeMillis() - localConfig.getLong2("KEY_LAST_CLOSE_SOCIAL_DIVERSION_TIME") >= TimeUnit.DAYS.toMillis(days)
    }

    override fun isCancelable(): Boolean = true

    override fun onDismiss(dialog: DialogInterface?) {
        dismiss()
    }
}
