package com.qualevik.premium.feature.me.fragment

import app.core.AccountManager
import app.core.CommentDataSource2
import javax.inject.Inject

/**
 * A user's message board on the personal page.
 */
class UserMessageBoardFragment : AbsMessageBoardFragment() {

  interface Injector {
    fun inject(fragment: UserMessageBoardFragment)
  }

  @Inject
  lateinit var commentDataSource: CommentDataSource2

  @Inject
  lateinit var accountManager: AccountManager

  // The adapter position of the post whose input bar is about to open.
  private var resultPosition = -1

  override fun onResultCode(code: Int) {
    resultPosition = code
  }
}
