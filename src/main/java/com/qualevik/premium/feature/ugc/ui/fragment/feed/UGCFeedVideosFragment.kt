package com.qualevik.premium.feature.ugc.ui.fragment.feed

import android.os.Bundle
import app.core.ConfigStore
import app.core.FlagStore
import app.core.RemoteConfigReader
import app.core.ServiceLocator
import app.core.UgcFeedApi
import app.core.UgcVideoManager
import com.qualevik.premium.core.mixed_list.core.entity.ListPageResponse
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment
import javax.inject.Inject

/**
 * The list of user-made videos that PugcUriRouter opens for a list link with
 * show_ugc_uploading_video=true: the mixed list of the page url it is given, its first page led by
 * the cards of one's uploads still running or failed (UgcVideoManager).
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

    override fun unwrapResponse(response: ListPageResponse): ListPageResponse {
        if (!isFirstPage()) {
            return response
        }
        val manager = UgcVideoManager.getInstance()
        manager.removeCompleted()
        return response.newBuilder().card(manager.cards + response.card.orEmpty()).build()
    }

    interface Injector {
        fun inject(fragment: UGCFeedVideosFragment)
    }
}
