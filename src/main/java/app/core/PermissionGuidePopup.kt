package app.core

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import com.qualevik.premium.feature.windowplayback.ui.PermissionGuideDialogFragment

class PermissionGuidePopup(private val activity: AppCompatActivity) : BaseDialogTrigger(activity), DialogInterface.OnDismissListener {

    override fun show(view: ViewGroup?, popupView: View?): Boolean {
        val fragment = PermissionGuideDialogFragment().apply {
            setDismissListener(this@PermissionGuidePopup)
        }
        fragment.showDialog(activity.supportFragmentManager)
        recordShow("SHARE")
        return true
    }

    override fun canShowGuide(): Boolean {
        return PipPermissionConfig.canShowPermissionGuide(activity)
    }

    override fun canShowAgain(): Boolean {
        return PipPermissionConfig.getPermissionGuideShownCount(activity) < 3
    }

    override fun onDismiss(dialog: DialogInterface?) {
        notifyDismissed()
    }

    override fun addEvents(events: MutableSet<String>) {
        events.add("SHARE")
    }

    override fun isEnabled(): Boolean {
        return true
    }
}
