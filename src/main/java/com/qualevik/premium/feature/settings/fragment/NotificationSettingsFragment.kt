package com.qualevik.premium.feature.settings.fragment

import android.os.Bundle
import app.core.ActivityComponent
import app.core.FlagStore
import app.core.ServiceLocator
import com.alvatix.premium.fragment.BaseFragment
import javax.inject.Inject

/**
 * The push-notification switches of the settings, injected by the activity component.
 */
class NotificationSettingsFragment : BaseFragment() {

    @Inject
    lateinit var flagStore: FlagStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(context) as ActivityComponent).inject(this)
    }
}
