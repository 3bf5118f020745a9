package app.core

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.qualevik.premium.feature.share.ui.dialog.AppShareDialogFragment

/**
 * Opens the sheet that shares the app itself; only a FragmentActivity can host it.
 */
object ShareDialogHelper {

    @JvmStatic
    fun showShareDialog(context: Context) {
        val activity = context as? FragmentActivity ?: return
        AppShareDialogFragment().show(activity.supportFragmentManager, AppShareDialogFragment::class.java.simpleName)
    }
}
