package com.qualevik.premium.feature.topic.ui

import com.alvatix.premium.fragment.BaseFragment

/**
 * The topic tab, opened by PugcUriRouter for /list/explore/tab/topic.
 */
class TopicFragment : BaseFragment() {

    interface Injector {
        fun inject(fragment: TopicFragment)
    }
}
