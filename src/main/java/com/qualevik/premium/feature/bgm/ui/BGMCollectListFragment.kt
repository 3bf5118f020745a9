/*
 * A network card list that gets its MusicDataSource from the service locator before the base
 * class's onCreate runs.
 */
package com.qualevik.premium.feature.bgm.ui

import android.os.Bundle
import app.core.MusicDataSource
import app.core.ServiceLocator
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment
import javax.inject.Inject

/**
 * The list of the background music the user has collected.
 */
class BGMCollectListFragment : NetworkMixedListFragment() {

    @Inject
    lateinit var presenter: MusicDataSource

    override fun onCreate(savedInstanceState: Bundle?) {
        (ServiceLocator.getService<Any>(context) as Injector).inject(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * The object the service locator returns for the context must implement this, or the cast in
     * onCreate throws.
     */
    interface Injector {
        fun inject(fragment: BGMCollectListFragment)
    }
}
