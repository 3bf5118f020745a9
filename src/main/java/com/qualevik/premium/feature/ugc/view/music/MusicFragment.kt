/*
 * A network mixed-list screen whose MusicDataSource presenter is injected in onCreate, through the
 * injector that the ServiceLocator returns for the context.
 */
package com.qualevik.premium.feature.ugc.view.music

import android.os.Bundle
import app.core.MusicDataSource
import app.core.ServiceLocator
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment
import javax.inject.Inject

/**
 * The music panel of the video editor.
 */
class MusicFragment : NetworkMixedListFragment() {

    @Inject
    lateinit var presenter: MusicDataSource

    override fun onCreate(savedInstanceState: Bundle?) {
        (ServiceLocator.getService<Any>(context) as Injector).inject(this)
        super.onCreate(savedInstanceState)
    }

    interface Injector {
        fun inject(fragment: MusicFragment)
    }
}
