/*
 * Injects itself in onCreate. On every resume it fills the switch from the stored flag, which
 * counts as true when absent, and routes later changes to a NotificationSettingsViewModel scoped
 * to this fragment.
 */
package com.qualevik.premium.feature.settings.fragment

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import app.core.CommentDataSource2
import app.core.ConfigStore
import app.core.MessageReporter
import app.core.NotificationSettingsViewModel
import app.core.ServiceLocator
import app.core.UserManager
import com.alvatix.premium.fragment.BaseFragment
import com.vstatus.premium.R
import javax.inject.Inject

/**
 * The message settings: whether messages left on the user's board are notified; the setting goes
 * to the user service ("post") and is kept locally once it accepts it.
 */
class MessageSettingsFragment : BaseFragment() {

    interface Injector {
        fun inject(fragment: MessageSettingsFragment)
    }

    @Inject
    lateinit var configStore: ConfigStore

    @Inject
    lateinit var commentDataSource: CommentDataSource2

    @Inject
    lateinit var userManager: UserManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(context) as Injector).inject(this)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_message_settings

    override fun onResume() {
        super.onResume()
        // Before the view exists, nothing is bound.
        val switch = view?.findViewById<CompoundButton>(R.id.switch_message) ?: return
        // Scoped to this fragment, so each resume gets the same instance back.
        val viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(requireActivity().application))
            .get(NotificationSettingsViewModel::class.java)
        // The listener is removed while isChecked is set, so loading the stored value doesn't call
        // the view model. For example, a stored false unchecks the switch without sending
        // anything.
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = configStore.getBoolean2("KEY_ENABLE_MESSAGE_NOTIFICATION", true)
        switch.setOnCheckedChangeListener { _, checked -> viewModel.setMessageNotificationEnabled(checked) }
        // Reports the state shown, on each resume.
        MessageReporter.reportMessageSettingsOpen(switch.isChecked)
    }
}
