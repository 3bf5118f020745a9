package com.qualevik.premium.feature.web.ui

import android.os.Bundle
import com.tordevio.base.BaseActivity

/**
 * Opens a web link inside the app: PUGCWebViewFragment showing the intent's data url.
 */
class PUGCWebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            return
        }
        val args = intent.extras ?: Bundle()
        args.putString("url", intent.dataString)
        val fragment = PUGCWebViewFragment()
        fragment.arguments = args
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment)
            .commitNow()
    }
}
