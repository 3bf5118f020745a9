package com.qualevik.premium.feature.settings.fragment

import android.os.Bundle
import app.core.ConfigStore
import app.core.EventReporter2
import app.core.FlagStore
import app.core.RemoteConfigReader
import app.core.ServiceLocator
import app.core.UserManager
import com.alvatix.premium.fragment.BaseFragment
import javax.inject.Inject

/**
 * The app's settings page, injected by the activity component.
 */
class SettingsFragment : BaseFragment() {

    interface Injector {
        fun injectSettingsFragment(settingsFragment: SettingsFragment)
    }

    @Inject
    lateinit var remoteConfig: RemoteConfigReader

    @Inject
    lateinit var flagStore: FlagStore

    @Inject
    lateinit var configStore: ConfigStore

    @Inject
    lateinit var eventReporter: EventReporter2

    @Inject
    lateinit var userManager: UserManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(context) as Injector).injectSettingsFragment(this)
    }
}
