package com.qualevik.premium.feature.share.ui.dialog

import android.os.Bundle
import android.view.View
import app.core.ConfigStore
import app.core.ServiceLocator
import com.qualevik.premium.core.mixed_list.core.platform.dialog.BaseDialogFragment
import com.vstatus.premium.R
import javax.inject.Inject

/**
 * Dialog inviting the user to share the app (ShareAppGuidePopup shows it after enough downloads).
 * Each showing is counted; its share button opens the app's share sheet and marks the app as
 * shared, so the guide is not shown again.
 */
class ShareAppGuideDialogFragment : BaseDialogFragment() {

    interface Injector {
        fun injectShareAppGuideDialogFragment(fragment: ShareAppGuideDialogFragment)
    }

    @Inject
    lateinit var configStore: ConfigStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService<Any>(requireContext()) as Injector).injectShareAppGuideDialogFragment(this)
        if (savedInstanceState == null) {
            configStore.putInt2(KEY_SHOW_TIMES, configStore.getInt2(KEY_SHOW_TIMES) + 1)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
        view.findViewById<View>(R.id.tv_share).setOnClickListener {
            configStore.putBoolean2("KEY_USER_HAS_SHARED_APP", true)
            AppShareDialogFragment().show(parentFragmentManager, AppShareDialogFragment::class.java.simpleName)
            dismiss()
        }
    }

    override fun getLayoutId(): Int = R.layout.dialog_share_app_guide

    companion object {
        const val KEY_SHOW_TIMES = "KEY_SHARE_APP_GUIDE_SHOW_TIMES"
    }
}
