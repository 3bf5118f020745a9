package com.qualevik.premium.feature.me.viewholder

import android.view.View
import app.core.CardClickListener
import app.core.UserManager
import app.core.VideoCardViewHolder2
import com.trello.rxlifecycle.components.RxFragment
import javax.inject.Inject

/**
 * Card view holder for one of a user's comments on a moment (UserCommentsFragment, card type
 * 40020).
 */
class MomentCommentViewHolder(fragment: RxFragment?, view: View?, listener: CardClickListener?)
  : VideoCardViewHolder2(fragment, view, listener) {

  interface Injector {
    fun inject(holder: MomentCommentViewHolder)
  }

  @Inject
  lateinit var userManager: UserManager
}
