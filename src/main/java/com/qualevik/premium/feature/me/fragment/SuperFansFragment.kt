/*
 * Shows a network list of one user's super fans, with a tappable link above it that opens an
 * explanation dialog. The list URL is filled in from the user id when none is given. The base
 * class's list view is wrapped together with the link in a vertical layout. Its cards are drawn
 * through the adapter built in createDataFactory.
 */
package com.qualevik.premium.feature.me.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.core.AccountManager
import app.core.AdapterBuilderFactory
import app.core.AdapterFactory
import app.core.CardViewHolderFactory2
import app.core.RecommendedUserPresenter
import com.qualevik.premium.core.mixed_list.ui.fragment.NetworkMixedListFragment
import com.qualevik.premium.feature.me.dialog.SuperFansExplanationDialogFragment
import com.vstatus.premium.R
import javax.inject.Inject

/**
 * A creator's super fans: the super-fan list of the "user_id" argument, one user a row, with a link
 * above it that explains super fans.
 */
class SuperFansFragment : NetworkMixedListFragment() {

  interface Injector {
    fun inject(fragment: SuperFansFragment)
  }

  @Inject
  lateinit var accountManager: AccountManager

  override fun onCreate(savedInstanceState: Bundle?) {
    arguments?.let {
      // The URL is written into the arguments only when absent, and before super.onCreate runs, so
      // it is already there then. A missing user id becomes an empty string.
      if (it.getString("url") == null) {
        it.putString("url", app.core.MixedListUrls.getSuperfansUrl(it.getString("user_id") ?: ""))
      }
    }
    super.onCreate(savedInstanceState)
  }

  /** The list under a link that opens the explanation of super fans. */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val list = super.onCreateView(inflater, container, savedInstanceState)
    val link = TextView(inflater.context).apply {
      setText(R.string.super_fans_what)
      // These padding values are raw pixels, not dp.
      setPadding(32, 24, 32, 24)
      setOnClickListener { SuperFansExplanationDialogFragment().show(childFragmentManager) }
    }
    return LinearLayout(inflater.context).apply {
      orientation = LinearLayout.VERTICAL
      addView(link)
      // Height 0 with weight 1 lets the list take all the height left under the link.
      addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
    }
  }

  /**
   * Cards with id 40024 are drawn from card_user_linear through RecommendedUserPresenter, and
   * their actions come back to this fragment.
   */
  override fun createDataFactory(context: Context?): AdapterFactory.AdapterBuilder =
      AdapterBuilderFactory.Builder()
          .setViewHolderFactory(CardViewHolderFactory2(context, this))
          .setActionListener(this)
          .register(40024, R.layout.card_user_linear, RecommendedUserPresenter::class.java)
          .build()
}
