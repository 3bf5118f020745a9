/*
 * Posts either a comment or a guest-book entry and returns a status code at once, while the real
 * outcome arrives later on the main thread as EventBus events. A logged-out user is sent to login
 * and gets 3. A result other than 4 from the banned limiter is returned as it is. Otherwise the
 * request starts and 4 is returned. Success handlers report through MessageReporter and post a
 * successful MessageBoardPostEvent. Failures go through the matching error action, which posts a
 * failed one.
 */
package app.core

import android.content.Context
import com.landatec.em.api.proto.GuestBook
import com.landatec.em.api.proto.PostComment
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardPostInfo
import com.qualevik.premium.feature.comment.ui.presenter.IPostLimiter
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1

/**
 * A helper class to post comments. The result of a post is published as a MessageBoardPostEvent.
 */
class CommentPoster(private val mDataSource: CommentDataSource2,
                    private val mUserManager: UserManager,
                    private val mLocalConfig: ConfigStore
) : PostCommentHandler {
    /**
     * Built on first use, which only happens after the login check has passed.
     */
    private val mBannedLimiter: IPostLimiter<Any?> by lazy { BannedPostLimiter(mUserManager) }

    override fun postComment(context: Context, messageBoardPostInfo: MessageBoardPostInfo): Int {
        if (!mUserManager.isLoggedIn()) {
            // For example, isComment true picks login_tips_from_reply_comment, and false picks
            // login_tips_from_comment.
            val hintResId = if (messageBoardPostInfo.isComment) com.brarofen.base.R.string.login_tips_from_reply_comment else com.brarofen.base.R.string.login_tips_from_comment
            mUserManager.login(context, null, "message.board", true, hintResId)
            return 3
        }

        // Check if post is banned; the limiter returns 4 when posting may go on.
        val bannedResult = mBannedLimiter.getLimit(null)
        if (bannedResult != 4) {
            return bannedResult
        }

        if (messageBoardPostInfo.isComment) {
            // Without a comment parameter nothing is sent and no event is posted, yet the caller
            // still gets 4.
            val commentParam = messageBoardPostInfo.postCommentParam ?: return 4
            mDataSource.postComment(commentParam)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Action1<Any?> {
                        override fun call(t: Any?) {
                            (t as PostComment?).let {
                                onCommentPosted(it)
                            }
                        }
                        fun onCommentPosted(comment: PostComment?) {
                            val isCurrentUser = isCurrentUser(mUserManager, comment?.ownerId)
                            MessageReporter.reportReplySucceed(isCurrentUser,
                                    comment?.ownerId.orEmpty(),
                                    comment?.postId?.toString().orEmpty(),
                                    comment?.id?.toString().orEmpty(),
                                    messageBoardPostInfo.isReply)
                            EventBus.getDefault().post(MessageBoardPostEvent(true, messageBoardPostInfo,
                                    postComment = comment))
                        }
                    }, CommentPostErrorAction<Throwable>(messageBoardPostInfo))
        } else {
            val guestBookParam = messageBoardPostInfo.guestBookParam
            // With no guest-book parameter the call likewise sends nothing, posts no event and
            // returns 4.
            if (guestBookParam != null) {
                mDataSource.postGuestBook(guestBookParam)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Action1<Any?> {
                            override fun call(t: Any?) {
                                (t as (GuestBook)).let {
                                    onGuestBookPosted(it)
                                }
                            }
                            fun onGuestBookPosted(guestBook: GuestBook) {
                                // A response marked deleted only yields MessageDeleteEvent with
                                // its deleted state. No report and no MessageBoardPostEvent
                                // follow, so listeners waiting for the post result receive nothing
                                // else.
                                if (GuestBookUtils.isDeleted(guestBook)) {
                                    val deletedState: Int = guestBook.deleted
                                    EventBus.getDefault().post(MessageDeleteEvent(deletedState))
                                    return
                                }

                                val isCurrentUser = isCurrentUser(mUserManager, guestBook.ownerId)
                                MessageReporter.reportAddSucceed(isCurrentUser,
                                        guestBook.ownerId.orEmpty(),
                                        guestBook.postId?.toString().orEmpty(),
                                        guestBook.pin ?: false,
                                        messageBoardPostInfo.isReply)

                                // This isCurrentUser check reads the owner id from the request
                                // parameter, whereas the report above reads it from the response.
                                EventBus.getDefault().post(MessageEvent(type = 1,
                                        isCurrentUser = isCurrentUser(mUserManager, guestBookParam.ownerId)))
                                EventBus.getDefault().post(MessageBoardPostEvent(true, messageBoardPostInfo,
                                        message = guestBook))
                            }
                        }, GuestBookPostErrorAction<Throwable>(messageBoardPostInfo))
            }
        }

        // 4 here means the request was started or skipped, not that it succeeded.
        return 4
    }
}
