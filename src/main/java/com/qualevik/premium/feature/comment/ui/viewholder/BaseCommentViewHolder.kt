package com.qualevik.premium.feature.comment.ui.viewholder

import android.view.View
import app.core.BaseCardViewHolder
import app.core.CardClickListener
import app.core.CommentPresenter
import app.core.ConfigStore
import app.core.UserManager
import com.trello.rxlifecycle.components.RxFragment
import javax.inject.Inject

/**
 * Card of one comment.
 */
open class BaseCommentViewHolder(fragment: RxFragment, view: View, listener: CardClickListener) :
    BaseCardViewHolder(fragment, view, listener) {

    interface Injector {
        fun injectBaseCommentViewHolder(holder: BaseCommentViewHolder)
    }

    @Inject
    lateinit var userManager: UserManager

    @Inject
    lateinit var eventListener: ConfigStore

    @Inject
    lateinit var commentPresenter: CommentPresenter
}
