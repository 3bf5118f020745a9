/*
 * In onCreate it injects itself through ActivityComponent, gets a fragment-scoped view model and
 * starts a remote config fetch. On every resume, bind resets the content, comment, like and follow
 * switches from the view model's local config and wires each one to its own setter. The message
 * row only navigates; it holds no switch.
 */
package com.qualevik.premium.feature.settings.fragment

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelProvider
import app.core.ActivityComponent
import app.core.AppNavigator
import app.core.FlagStore
import app.core.MessageReporter
import app.core.NotificationConfigFetcher
import app.core.NotificationSettingsViewModel
import app.core.ServiceLocator
import com.alvatix.premium.fragment.BaseFragment
import com.vstatus.premium.R
import javax.inject.Inject

/**
 * The push-notification switches of the settings, injected by the activity component: each type's
 * switch shows the setting the user service keeps (fetched when the page opens) and a change goes
 * back to it; the message row opens the message settings.
 */
class NotificationSettingsFragment : BaseFragment() {

    @Inject
    lateinit var flagStore: FlagStore

    private lateinit var viewModel: NotificationSettingsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(context) as ActivityComponent).inject(this)
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(requireActivity().application))
            .get(NotificationSettingsViewModel::class.java)
        // A new fetcher is made on each onCreate. Its result isn't used here, since the switches
        // read the local config in onResume.
        NotificationConfigFetcher(requireContext()).fetchRemoteConfig()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_notification_settings

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.message_settings).setOnClickListener {
            MessageReporter.reportSettingSetEntrance()
            AppNavigator.openMessageSettings(requireContext())
        }
    }

    override fun onResume() {
        super.onResume()
        // Without a view there are no switches to bind.
        val view = view ?: return
        // Run on every resume, so the switches are refreshed from the local config when the user
        // comes back from another screen.
        bind(view, R.id.switch_content, "KEY_ENABLE_CONTENT_NOTIFICATION") { viewModel.setContentNotificationEnabled(it) }
        bind(view, R.id.switch_comment, "KEY_ENABLE_COMMENT_NOTIFICATION") { viewModel.setCommentNotificationEnabled(it) }
        bind(view, R.id.switch_like, "KEY_ENABLE_LIKE_NOTIFICATION") { viewModel.setLikeNotificationEnabled(it) }
        bind(view, R.id.switch_follow, "KEY_ENABLE_FOLLOWER_NOTIFICATION") { viewModel.setFollowNotificationEnabled(it) }
    }

    /**
     * Clears the listener, sets the stored value (true when the key is absent), then reattaches
     * the listener. Because of this order, loading a value never triggers the setter, while a
     * later user tap does.
     */
    private fun bind(view: View, id: Int, key: String, change: (Boolean) -> Unit) {
        val switch = view.findViewById<CompoundButton>(id)
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = viewModel.mLocalConfig.getBoolean2(key, true)
        switch.setOnCheckedChangeListener { _, checked -> change(checked) }
    }
}
