package com.qualevik.premium.feature.share.ui.dialog

import androidx.fragment.app.DialogFragment
import app.core.RemoteConfigReader
import javax.inject.Inject

/**
 * Sheet that shares the app itself.
 */
class AppShareDialogFragment : DialogFragment() {

    interface Injector {
        fun injectAppShareDialogFragment(fragment: AppShareDialogFragment)
    }

    @Inject
    lateinit var remoteConfig: RemoteConfigReader
}
