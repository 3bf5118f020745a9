/*
 * Forwards host notifications from this fragment to its activity, but only when the activity also
 * implements HostCallback; otherwise each call does nothing.
 */
package com.qualevik.premium.feature.login.ui.fragment

import app.core.HostCallback
import com.alvatix.premium.fragment.BaseFragment

abstract class BaseUpdateUserInfoFragment : BaseFragment(), HostCallback {

    override fun notifyHostActivity() {
        if (activity is HostCallback) {
            (activity as HostCallback).notifyHostActivity()
        }
    }

    override fun notifyHostActivityDone() {
        if (activity is HostCallback) {
            (activity as HostCallback).notifyHostActivityDone()
        }
    }
}
