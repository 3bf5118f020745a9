package com.qualevik.premium.feature.search.ui.activity

import androidx.appcompat.app.AppCompatActivity
import app.core.ActionHandler
import app.core.ConfigStore
import app.core.HotSearchRepository
import app.core.RemoteConfigReader
import javax.inject.Inject

/**
 * The search screen with the hot queries, opened by AppNavigator and PugcUriRouter.
 */
class HotSearchActivity : AppCompatActivity() {

    interface Injector {
        fun injectHotSearchActivity(activity: HotSearchActivity)
    }

    @Inject
    lateinit var hotSearchRepository: HotSearchRepository

    @Inject
    lateinit var remoteConfig: RemoteConfigReader

    @Inject
    lateinit var actionHandler: ActionHandler

    @Inject
    lateinit var configStore: ConfigStore
}
