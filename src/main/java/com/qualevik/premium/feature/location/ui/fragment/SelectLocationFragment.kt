package com.qualevik.premium.feature.location.ui.fragment

import app.core.LocationManager
import com.alvatix.premium.fragment.BaseFragment
import javax.inject.Inject

/**
 * The list of places from which the user picks a location.
 */
class SelectLocationFragment : BaseFragment() {

    interface Injector {
        fun inject(fragment: SelectLocationFragment)
    }

    @Inject
    lateinit var location: LocationManager
}
