/*
 * Opens the card list for one background music. newIntent builds the list address from the music
 * id and pos and stores it as the intent's data, and onCreate hands that address to a
 * BGMCollectListFragment that fills the content area.
 */
package com.qualevik.premium.feature.bgm.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.core.MixedListUrls
import com.alvatix.premium.activity.BaseMixedListActivity

/**
 * The videos made with one background music (AppNavigator.openBgmCollectList): its card list in
 * BGMCollectListFragment.
 */
class BGMCollectListActivity : BaseMixedListActivity() {

    companion object {
        fun newIntent(context: Context, bgmId: Long, pos: String, bgmSource: String?): Intent =
            Intent(context, BGMCollectListActivity::class.java).apply {
                data = Uri.parse(MixedListUrls.getBgmCollectVideoUrl(bgmId, pos))
                putExtra("bgm_source", bgmSource)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only on first creation. After a restore the fragment manager brings back the
        // earlier fragment, and adding another would stack two lists.
        if (savedInstanceState == null) {
            val fragment = BGMCollectListFragment()
            fragment.withUrl(intent.dataString)
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, fragment)
                .commitNow()
        }
    }
}
