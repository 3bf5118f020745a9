package app.core

import com.landatec.em.api.proto.CommentBody
import com.qualevik.premium.feature.comment.ui.presenter.IPostLimiter

/**
 * Whether a comment may be posted: 1 when it has no text, the banned code while the user may not
 * comment, and 4 (post it) otherwise.
 */
class PostLimiter(userManager: UserManager) : IPostLimiter<CommentBody> {

    private val mBannedLimiter = BannedPostLimiter(userManager)

    override fun getLimit(t: CommentBody?): Int =
        if (t?.content.isNullOrBlank()) EMPTY else mBannedLimiter.getLimit(t)

    companion object {
        const val EMPTY = 1
    }
}
