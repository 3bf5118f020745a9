package com.qualevik.premium.feature.detail.ui.fragment

import app.core.AggregateDataSource
import javax.inject.Inject

/**
 * Detail page of a video followed by recommended ones.
 */
class RcmdVideoDetailFragment : AbsVideoDetailFragment() {

    interface Injector {
        fun injectRcmdVideoDetailFragment(fragment: RcmdVideoDetailFragment)
    }

    @Inject
    lateinit var controller: AggregateDataSource
}
