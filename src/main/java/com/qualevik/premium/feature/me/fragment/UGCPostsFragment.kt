package com.qualevik.premium.feature.me.fragment

import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment

/**
 * The videos a user made in the app, on the personal page; the user component injects it.
 */
class UGCPostsFragment : NetworkMixedListFragment() {

  interface Injector {
    fun inject(fragment: UGCPostsFragment)
  }
}
