package com.qualevik.premium.feature.search.ui.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * The search screen with the hot queries, opened by AppNavigator and PugcUriRouter.
 */
class HotSearchActivity : AppCompatActivity() {

    interface Injector {
        fun injectHotSearchActivity(activity: HotSearchActivity)
    }
}
