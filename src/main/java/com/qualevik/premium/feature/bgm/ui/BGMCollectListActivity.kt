package com.qualevik.premium.feature.bgm.ui

import android.os.Bundle
import com.tordevio.base.BaseActivity
import app.core.UriUtils

/**
 * The videos made with one background music, opened by "/list/bgm_collect_video" links.
 */
class BGMCollectListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            return
        }
        val args = intent.extras ?: Bundle()
        args.putString("url", UriUtils.stripSchemeAndHost(intent.data))
        val fragment = BGMCollectListFragment()
        fragment.arguments = args
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, fragment)
            .commitNow()
    }
}
