/*
 * Shows the signed-in user's followings in a dialog and passes the tapped one to a listener.
 * onAttach injects the user manager and list source. onCreateDialog builds an empty name adapter
 * and starts the load, and the load then fills the friends list and the adapter in the same order,
 * so the tapped row's position indexes friends directly. The listener is set only in show(), so a
 * dialog the system rebuilds reports no selection.
 */
package com.qualevik.premium.feature.at.ui.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.core.CardAnnotations
import app.core.BaseApi
import app.core.MixedListUrls
import app.core.ServiceLocator
import app.core.UserManager
import com.alvatix.account.entity.UserInfo
import com.qualevik.premium.core.mixed_list.core.data.cache.CacheControl
import com.vstatus.premium.R
import javax.inject.Inject
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Picks a user to mention ("@"): the list is the signed-in user's followings, as the following list
 * page of the app's list sources gives them (user cards: annotation 20028 the user id, 20024 the
 * name, 20023 the avatar).
 */
class AtFriendsDialogFragment : DialogFragment() {

  interface Injector {
    fun inject(fragment: AtFriendsDialogFragment)
  }

  interface OnFriendSelectedListener {
    fun onFriendSelected(userInfo: UserInfo)
  }

  @Inject
  lateinit var userManager: UserManager

  @Inject
  lateinit var listSource: BaseApi

  private var listener: OnFriendSelectedListener? = null
  private var friends: List<UserInfo> = emptyList()
  private var adapter: ArrayAdapter<String>? = null
  private var subscription: Subscription? = null

  override fun onAttach(context: Context) {
    super.onAttach(context)
    (ServiceLocator.getService(context) as Injector).inject(this)
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // The adapter is kept in a field so that the asynchronous load can fill it after the dialog is
    // built.
    val names = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1)
    adapter = names
    loadFriends()
    return AlertDialog.Builder(requireContext())
        .setTitle(R.string.at_friends_title)
        .setAdapter(names) { _, which -> friends.getOrNull(which)?.let { listener?.onFriendSelected(it) } }
        .setNegativeButton(android.R.string.cancel, null)
        .create()
  }

  private fun loadFriends() {
    // Without a signed-in user nothing is loaded and the list stays empty.
    val uid = userManager.loginUidOf() ?: return
    // Asks only for the first page (offset "0", at most 50 entries). Errors go to the empty
    // handler, which leaves the list as it was.
    subscription = listSource.fetchListPage(MixedListUrls.getFollowingUrl(uid), "0", 50, false, CacheControl.NORMAL)
        ?.observeOn(AndroidSchedulers.mainThread())
        ?.subscribe({ page ->
          friends = page.card.orEmpty().mapNotNull { card ->
            val id = CardAnnotations.getAnnotation(card, 20028)?.stringValue
            // Cards without an id are dropped from friends before the names are taken, so the rows
            // and the friends list stay aligned.
            if (id.isNullOrEmpty()) null else UserInfo(id).apply {
              name = CardAnnotations.getSourceName(card)
              avatar = CardAnnotations.getSourceIcon(card)
            }
          }
          // Clearing first makes a repeated delivery replace the rows instead of appending to
          // them. A missing name shows as an empty row.
          adapter?.clear()
          adapter?.addAll(friends.map { it.name.orEmpty() })
        }, { })
  }

  override fun onDestroy() {
    // Stops a pending load so that its callback no longer fills the adapter after the fragment is
    // destroyed.
    subscription?.unsubscribe()
    super.onDestroy()
  }

  companion object {
    @JvmStatic
    fun show(fm: FragmentManager, listener: OnFriendSelectedListener) {
      AtFriendsDialogFragment().apply { this.listener = listener }.show(fm, "at_friends")
    }
  }
}
