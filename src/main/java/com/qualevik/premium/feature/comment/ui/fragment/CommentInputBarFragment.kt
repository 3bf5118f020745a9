package com.qualevik.premium.feature.comment.ui.fragment

import androidx.fragment.app.DialogFragment
import app.core.CommentPresenter
import app.core.RemoteConfigReader
import javax.inject.Inject

/**
 * The input bar in which a comment is typed and posted.
 */
class CommentInputBarFragment : DialogFragment() {

    interface Injector {
        fun injectCommentInputBarFragment(fragment: CommentInputBarFragment)
    }

    @Inject
    lateinit var remoteConfig: RemoteConfigReader

    @Inject
    lateinit var commentPresenter: CommentPresenter
}
