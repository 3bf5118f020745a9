/*
 * A base fragment whose sole addition is an AggregateDataSource, injected through its Injector
 * interface.
 */
package com.qualevik.premium.feature.hashtag.ui

import app.core.AggregateDataSource
import com.alvatix.premium.fragment.BaseFragment
import javax.inject.Inject

/**
 * The videos of one hashtag.
 */
class HashTagFragment : BaseFragment() {

    interface Injector {
        fun inject(fragment: HashTagFragment)
    }

    @Inject
    lateinit var presenter: AggregateDataSource
}
