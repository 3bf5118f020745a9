package com.qualevik.premium.feature.ugc.ui.fragment.feed

import android.os.Bundle
import app.core.ConfigStore
import app.core.FlagStore
import app.core.RemoteConfigReader
import app.core.ServiceLocator
import app.core.UgcFeedApi
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment
import javax.inject.Inject

/**
 * The list of user-made videos that PugcUriRouter opens; the list itself is the mixed list of the
 * page url it is given.
 */
class UGCFeedVideosFragment : NetworkMixedListFragment() {

    @Inject
    lateinit var configStore: ConfigStore

    @Inject
    lateinit var remoteConfig: RemoteConfigReader

    @Inject
    lateinit var flagStore: FlagStore

    @Inject
    lateinit var ugcFeedApi: UgcFeedApi

    override fun onCreate(savedInstanceState: Bundle?) {
        (ServiceLocator.getService<Any>(context) as Injector).inject(this)
        super.onCreate(savedInstanceState)
    }

    interface Injector {
        fun inject(fragment: UGCFeedVideosFragment)
    }
}
