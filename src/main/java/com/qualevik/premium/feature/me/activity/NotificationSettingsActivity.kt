/*
 * Hosts the notification settings fragment over the whole screen and passes it the intent extras
 * as arguments.
 */
package com.qualevik.premium.feature.me.activity

import android.os.Bundle
import com.tordevio.base.BaseActivity
import com.qualevik.premium.feature.settings.fragment.NotificationSettingsFragment

/**
 * The push-notification settings screen (AppNavigator.openNotificationSettings): hosts NotificationSettingsFragment.
 */
class NotificationSettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved state means the fragment manager brings the old fragment back, so the fragment
        // is added only on first creation; commitNow attaches it before onCreate returns.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, NotificationSettingsFragment().apply { arguments = intent.extras })
                .commitNow()
        }
    }
}
