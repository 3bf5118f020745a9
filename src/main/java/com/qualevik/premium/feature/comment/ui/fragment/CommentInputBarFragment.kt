package com.qualevik.premium.feature.comment.ui.fragment

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.core.CommentPresenter
import app.core.RemoteConfigReader
import com.qualevik.premium.core.mixed_list.feature.comment.CommentPostInfo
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

    /** The comment or reply this bar writes, as show() was given it. */
    var commentPostInfo: CommentPostInfo? = null

    companion object {
        fun show(fragmentManager: FragmentManager, commentPostInfo: CommentPostInfo) {
            val fragment = CommentInputBarFragment()
            fragment.commentPostInfo = commentPostInfo
            fragment.show(fragmentManager, "CommentInputBarFragment")
        }
    }
}
