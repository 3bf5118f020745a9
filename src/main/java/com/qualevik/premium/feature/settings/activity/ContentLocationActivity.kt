package com.qualevik.premium.feature.settings.activity

import android.os.Bundle
import com.qualevik.premium.feature.location.ui.fragment.SelectLocationFragment
import com.tordevio.base.BaseActivity

/**
 * Screen in which the user picks the place whose content the app shows (the card router opens it
 * for phoenix.intent.action.CONTENT_LOCATION): the places near the device.
 */
class ContentLocationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, SelectLocationFragment())
                .commitNow()
        }
    }
}
