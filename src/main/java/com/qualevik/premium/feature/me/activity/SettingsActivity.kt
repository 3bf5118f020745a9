/*
 * Hosts the settings fragment over the whole screen, with the intent extras as its arguments.
 */
package com.qualevik.premium.feature.me.activity

import android.os.Bundle
import com.tordevio.base.BaseActivity
import com.qualevik.premium.feature.settings.fragment.SettingsFragment

/**
 * The settings screen (AppNavigator.openSettings): hosts SettingsFragment.
 */
class SettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only when there is no saved state, since a restored fragment would
        // otherwise be doubled.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, SettingsFragment().apply { arguments = intent.extras })
                .commitNow()
        }
    }
}
