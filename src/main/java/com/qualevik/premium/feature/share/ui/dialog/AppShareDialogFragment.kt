/*
 * Builds a plain-text ACTION_SEND aimed at the exact activity the user picked in the share sheet.
 * The text is the invitation message followed by the remote-config store link. The reader is
 * injected through the service locator in onCreate, before any pick can happen.
 */
package com.qualevik.premium.feature.share.ui.dialog

import android.content.Intent
import android.os.Bundle
import app.core.AppNavigator
import app.core.RemoteConfigReader
import app.core.ServiceLocator
import com.qualevik.premium.core.mixed_list.feature.share.business.ShareDestInfo
import com.vstatus.premium.R
import javax.inject.Inject

/**
 * Sheet that shares the app itself: the picked app gets the invitation with the app's store link
 * (remote config "KEY_GP_DOWNLOAD_URL").
 */
class AppShareDialogFragment : ShareBottomSheetDialogFragment() {

    /**
     * Implemented by the object that ServiceLocator returns; if it is not, the cast in onCreate
     * throws ClassCastException.
     */
    interface Injector {
        fun injectAppShareDialogFragment(fragment: AppShareDialogFragment)
    }

    @Inject
    lateinit var remoteConfig: RemoteConfigReader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService<Any>(requireContext()) as Injector).injectAppShareDialogFragment(this)
    }

    override fun getTitleResId(): Int = R.string.share_app_title

    /**
     * Returns silently when the fragment is detached, nothing was picked, or the picked app's
     * class cannot be resolved.
     */
    override fun onDestinationSelected(info: ShareDestInfo?) {
        val context = context ?: return
        val packageName = info?.packageName ?: return
        val className = info.getClassName(context) ?: return
        // listOfNotNull drops a null link, so the text is then the message alone. Otherwise the
        // two are joined by a newline, e.g. "msg" and "url" become "msg\nurl".
        val text = listOfNotNull(getString(R.string.share_app_message), remoteConfig.getString("KEY_GP_DOWNLOAD_URL"))
            .joinToString("\n")
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
            // The explicit component opens the picked activity directly rather than a chooser.
            // NEW_TASK is set as well.
            setClassName(packageName, className)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        AppNavigator.startActivitySafely(context, intent, false)
    }
}
