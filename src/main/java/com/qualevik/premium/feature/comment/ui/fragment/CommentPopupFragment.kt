package com.qualevik.premium.feature.comment.ui.fragment

import app.core.CommentDataSource
import app.core.CommentPresenter
import app.core.UserManager
import com.alvatix.premium.fragment.BaseFragment
import javax.inject.Inject

/**
 * The comment list shown over a video.
 */
class CommentPopupFragment : BaseFragment() {

    interface Injector {
        fun injectCommentPopupFragment(fragment: CommentPopupFragment)
    }

    @Inject
    lateinit var loader: CommentDataSource

    @Inject
    lateinit var presenter: CommentPresenter

    @Inject
    lateinit var userManager: UserManager

    companion object {
        /** Replies fetched per "more replies" page when the card's intent gives no limit. */
        const val DEFAULT_REPLY_LIMIT = 10
    }
}
