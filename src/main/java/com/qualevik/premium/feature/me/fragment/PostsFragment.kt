package com.qualevik.premium.feature.me.fragment

import android.os.Bundle
import app.core.MixedListUrls
import app.core.UserManager
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment
import javax.inject.Inject

/**
 * A user's posts on the personal page: the creator's video list of the "user_id" argument, unless
 * a "url" is given.
 */
class PostsFragment : NetworkMixedListFragment() {

  interface Injector {
    fun inject(fragment: PostsFragment)
  }

  @Inject
  lateinit var userManager: UserManager

  override fun onCreate(savedInstanceState: Bundle?) {
    arguments?.let {
      if (it.getString("url") == null) {
        it.putString("url", MixedListUrls.getCreatorVideosUrl(it.getString("user_id") ?: ""))
      }
    }
    super.onCreate(savedInstanceState)
  }
}
