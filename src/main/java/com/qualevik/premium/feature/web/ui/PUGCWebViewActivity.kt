package com.qualevik.premium.feature.web.ui

import android.os.Bundle
import app.core.ActivityHandler
import com.tordevio.base.BaseActivity

/**
 * Shows the web page of the intent's data (AppNavigator.openWebViewUri) in PUGCWebViewFragment; the
 * extras go along as the fragment's arguments, the page url under "url". The title shows in the
 * action bar unless the toolbar is to be hidden. Back goes back in the page while it can.
 */
class PUGCWebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra("arg_key_title")?.takeIf { it.isNotEmpty() }?.let { title = it }
        if (intent.getBooleanExtra("arg_key_should_hide_toolbar", false)) {
            supportActionBar?.hide()
        }
        if (savedInstanceState == null) {
            val args = Bundle(intent.extras ?: Bundle()).apply { putString("url", intent.dataString) }
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, PUGCWebViewFragment().apply { arguments = args })
                .commitNow()
        }
    }

    override fun onBackPressed() {
        val page = supportFragmentManager.findFragmentById(android.R.id.content) as? ActivityHandler
        if (page?.handleBackPressed() != true) {
            super.onBackPressed()
        }
    }
}
