package com.qualevik.premium.feature.me.fragment

import app.core.UserManager
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment
import javax.inject.Inject

/**
 * A user's posts on the personal page.
 */
class PostsFragment : NetworkMixedListFragment() {

  interface Injector {
    fun inject(fragment: PostsFragment)
  }

  @Inject
  lateinit var userManager: UserManager
}
