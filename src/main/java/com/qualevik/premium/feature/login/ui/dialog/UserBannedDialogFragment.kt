/*
 * Dialog that shows a banned account's reason and closes on OK. show puts the reason into the
 * arguments bundle, so it is kept when the dialog is recreated, and onViewCreated reads it back
 * from there.
 */
package com.qualevik.premium.feature.login.ui.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.core.ActivityComponent
import app.core.RemoteConfigReader
import app.core.ServiceLocator
import com.vstatus.premium.R
import com.qualevik.premium.core.mixed_list.core.platform.dialog.BaseDialogFragment
import javax.inject.Inject

/**
 * Tells a user that the account is banned, with the reason the server gave.
 */
class UserBannedDialogFragment : BaseDialogFragment() {

    @Inject
    lateinit var remoteConfig: RemoteConfigReader

    override fun getLayoutId(): Int = R.layout.dialog_user_banned

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(context) as ActivityComponent).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val reason = arguments?.getString(KEY_REASON)
        with(view.findViewById<TextView>(R.id.tv_banned_reason)) {
            // Only a non-empty reason makes the row visible; its text is set either way.
            visibility = if (reason.isNullOrEmpty()) View.GONE else View.VISIBLE
            text = getString(R.string.user_banned_reason, reason)
        }
        // dismissAllowingStateLoss lets OK close the dialog even after the host's state has been
        // saved, where a plain dismiss would throw.
        view.findViewById<View>(R.id.tv_ok).setOnClickListener { dismissAllowingStateLoss() }
    }

    companion object {
        private const val KEY_REASON = "key.banned_reason"

        fun show(fm: FragmentManager, reason: String?) {
            UserBannedDialogFragment().apply {
                arguments = Bundle().apply { putString(KEY_REASON, reason) }
            }.show(fm)
        }
    }
}
