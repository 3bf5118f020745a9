package com.qualevik.premium.feature.me.fragment

import app.core.AccountManager
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment
import javax.inject.Inject

/**
 * A creator's super fans.
 */
class SuperFansFragment : NetworkMixedListFragment() {

  interface Injector {
    fun inject(fragment: SuperFansFragment)
  }

  @Inject
  lateinit var accountManager: AccountManager
}
