package com.qualevik.premium.feature.ugc.ui.fragment.music

import android.os.Bundle
import app.core.MusicDataSource
import app.core.ServiceLocator
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment
import javax.inject.Inject

/**
 * The list of music to pick for a video, by category.
 */
class MusicListFragment : NetworkMixedListFragment() {

    @Inject
    lateinit var presenter: MusicDataSource

    override fun onCreate(savedInstanceState: Bundle?) {
        (ServiceLocator.getService<Any>(context) as Injector).inject(this)
        super.onCreate(savedInstanceState)
    }

    interface Injector {
        fun inject(fragment: MusicListFragment)
    }
}
