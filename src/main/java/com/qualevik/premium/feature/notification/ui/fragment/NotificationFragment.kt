package com.qualevik.premium.feature.notification.ui.fragment

import android.os.Bundle
import app.core.ActivityComponent
import app.core.ServiceLocator
import com.alvatix.premium.fragment.BaseFragment

/**
 * The user's notifications page, injected by the activity component.
 */
class NotificationFragment : BaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (ServiceLocator.getService(context) as ActivityComponent).inject(this)
    }
}
