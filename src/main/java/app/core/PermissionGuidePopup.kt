/*
 * Shows the permission guide dialog as a dialog trigger fired by the SHARE event.
 * checkDisplayConditions gates it. showPopup shows the fragment and records the showing in
 * PipPermissionConfig, and the fragment's dismissal calls back into onDismiss, which ends the
 * trigger through dismiss().
 */
package app.core

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import com.qualevik.premium.feature.windowplayback.ui.PermissionGuideDialogFragment

class PermissionGuidePopup(activity: AppCompatActivity) : BaseDialogTrigger(activity), DialogInterface.OnDismissListener {

    override fun showPopup(view: ViewGroup?, popupView: View?): Boolean {
        val fragment = PermissionGuideDialogFragment().apply {
            setDismissListener(this@PermissionGuidePopup)
        }
        fragment.show(activity.supportFragmentManager)
        PipPermissionConfig.recordPermissionGuideShown(activity)
        return true
    }

    override fun checkDisplayConditions(): Boolean {
        return PipPermissionConfig.canShowPermissionGuide(activity) && canShowAgain()
    }

    /**
     * Allows showing only while the recorded count is below 3, so counts 0, 1 and 2 pass and 3
     * stops it.
     */
    private fun canShowAgain(): Boolean {
        return PipPermissionConfig.getPermissionGuideShownCount(activity) < 3
    }

    override fun onDismiss(dialog: DialogInterface?) {
        dismiss()
    }

    override fun addTriggerEvents(events: MutableSet<String>) {
        events.add("SHARE")
    }

    override fun isEnabled(): Boolean {
        return true
    }
}
