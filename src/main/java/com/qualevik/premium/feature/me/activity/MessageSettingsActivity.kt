/*
 * Hosts the message settings fragment over the whole screen and hands it the activity's intent
 * extras as its arguments.
 */
package com.qualevik.premium.feature.me.activity

import android.os.Bundle
import com.tordevio.base.BaseActivity
import com.qualevik.premium.feature.settings.fragment.MessageSettingsFragment

/**
 * The message settings screen (AppNavigator.openMessageSettings): hosts MessageSettingsFragment.
 */
class MessageSettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a fresh start adds the fragment, because after recreation the fragment manager
        // restores the one it had and a second add would stack a copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, MessageSettingsFragment().apply { arguments = intent.extras })
                .commitNow()
        }
    }
}
