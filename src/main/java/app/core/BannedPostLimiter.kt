package app.core

import com.qualevik.premium.feature.comment.ui.presenter.IPostLimiter

/**
 * Stops posting while the signed-in user is banned from commenting: answers BANNED then, and 4
 * (posting may go on) otherwise.
 */
class BannedPostLimiter(private val userManager: UserManager) : IPostLimiter<Any?> {

    override fun getLimit(t: Any?): Int = if (userManager.userInfo?.bannedComment == true) BANNED else 4

    companion object {
        const val BANNED = 5
    }
}
