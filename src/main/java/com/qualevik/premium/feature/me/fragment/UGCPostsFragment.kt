package com.qualevik.premium.feature.me.fragment

import android.content.Context
import android.os.Bundle
import app.core.MixedListUrls
import app.core.ServiceLocator
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment

/**
 * The videos a user made in the app, on the user's own personal page: the creator's video list of
 * the "user_id" argument, unless a "url" is given; the user component injects it.
 */
class UGCPostsFragment : NetworkMixedListFragment() {

  interface Injector {
    fun inject(fragment: UGCPostsFragment)
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    (ServiceLocator.getUserScopeInjector<Any>(context) as Injector).inject(this)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    arguments?.let {
      if (it.getString("url") == null) {
        it.putString("url", MixedListUrls.getCreatorVideosUrl(it.getString("user_id") ?: ""))
      }
    }
    super.onCreate(savedInstanceState)
  }
}
