package com.qualevik.premium.feature.share.ui.dialog

import androidx.fragment.app.DialogFragment
import app.core.ConfigStore
import javax.inject.Inject

/**
 * Dialog inviting the user to share the app.
 */
class ShareAppGuideDialogFragment : DialogFragment() {

    interface Injector {
        fun injectShareAppGuideDialogFragment(fragment: ShareAppGuideDialogFragment)
    }

    @Inject
    lateinit var configStore: ConfigStore
}
