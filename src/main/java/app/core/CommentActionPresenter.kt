/*
 * Carries out user actions on comments: posting, deleting after a confirm dialog, like and
 * dislike, copy, report, and opening the input bar. Each action calls the data source, logs
 * through a lazily built logger, and announces the outcome on the default EventBus. Posting checks
 * login first, then the limiter, and only then fires an async request whose handlers run on the
 * main thread. Like, dislike and report return Observables whose logging and events run only on
 * completion, so nothing happens until a caller subscribes; a null comment id gives an empty
 * Observable. The cancel methods make the opposite star call with no logging or events.
 */
package app.core

import android.app.Activity
import android.content.Context

import androidx.fragment.app.FragmentManager

import com.landatec.em.api.proto.CommentBody
import com.qualevik.premium.core.mixed_list.feature.comment.CommentDetailInfo
import com.qualevik.premium.core.mixed_list.feature.comment.CommentPostInfo
import com.qualevik.premium.feature.comment.ui.fragment.CommentInputBarFragment
import com.qualevik.premium.feature.comment.ui.presenter.IPostLimiter
import com.brarofen.base.R
import com.brarofen.base.utils.ClipboardUtil

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus

class CommentActionPresenter(
    private val mDataSource: CommentDataSource,
    private val mUserManager: UserManager
) : CommentPresenter {

    /**
     * Both helpers are built on first use and share the same user manager given to the
     * constructor.
     */
    private val mCommentLogger by lazy { CommentLogger(mUserManager) }
    private val mCommentLimiter: IPostLimiter<CommentBody> by lazy { PostLimiter(mUserManager) }

    override fun tryPostComment(
        context: Context,
        commentPostInfo: CommentPostInfo,
        loginFrom: String,
        isDetail: Boolean
    ): Int {
        // A logged-out user gets the login flow, with tip text chosen by whether this is a reply,
        // and status 3 comes back without consulting the limiter or sending anything.
        if (!mUserManager.isLoggedIn()) {
            val tipsResId = if (commentPostInfo.isReply) R.string.login_tips_from_reply_comment else R.string.login_tips_from_comment
            mUserManager.login(context, null, loginFrom, true, tipsResId)
            // 3: login required before posting
            return 3
        }

        // 4: the limiter allows posting; any other status is returned as is
        val postStatus = mCommentLimiter.getLimit(commentPostInfo.commentBody)
        // Any limiter status other than 4 is handed back to the caller before any request is made.
        if (postStatus != 4) {
            return postStatus
        }

        // The subscription is not stored, so the method returns 4 at once and the post's outcome
        // reaches the UI only through the events below.
        mDataSource.addComment(commentPostInfo.commentBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ comment ->
                if (CommentUtils.isReply(comment)) {
                    // Reply or top-level is decided from the comment the server returned, while
                    // the error branch has no comment and must use commentPostInfo.isReply.
                    mCommentLogger.logReply(commentPostInfo, comment)
                } else {
                    mCommentLogger.logComment(commentPostInfo.logParams, comment)
                }
                // A banned result shows a toast and posts only the banned event, so listeners
                // waiting for CommentPostResultEvent hear nothing for this attempt.
                if (CommentUtils.isBanned(comment)) {
                    ToastHelper.showShortToast(context, context.getString(R.string.banned_to_post_comments))
                    EventBus.getDefault().post(CommentBannedEvent())
                } else {
                    EventBus.getDefault().post(CommentPostResultEvent(true, commentPostInfo, comment, isDetail))
                    EventBus.getDefault().post(CommentListEvent(listState = 1))
                }
            }, {
                if (commentPostInfo.isReply) {
                    mCommentLogger.logReplyFailed(commentPostInfo)
                } else {
                    mCommentLogger.logCommentFailed(commentPostInfo.logParams)
                }
                // Failure posts a result event with a null comment, so its listeners must cope
                // with a missing comment.
                EventBus.getDefault().post(CommentPostResultEvent(false, commentPostInfo, null, isDetail))
            })
        // Reaching here means the limiter returned 4, so this is always 4.
        return postStatus
    }

    override fun deleteComment(context: Context?, commentDetailInfo: CommentDetailInfo, position: Int, fromDetailPage: Boolean) {
        // The dialog is shown only for an Activity that is not finishing: a non-Activity context
        // makes the safe cast null, and null == false is false, so the call does nothing.
        if (context != null && (context as? Activity)?.isFinishing == false) {
            val commentId = commentDetailInfo.comment.id
            // Without an id there is nothing to delete, and no dialog appears.
            if (commentId != null) {
                BaseDialog.Builder(context)
                    .setMessage(R.string.comment_delete_confirm_tips)
                    .setPositiveButton(R.string.yes) { _, _ ->
                        mDataSource.deleteComment(commentId, commentDetailInfo.targetInfo.creatorId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                // The delete is logged on every success, but the events go out
                                // only when both resourceId and content are non-null; otherwise
                                // success is silent.
                                mCommentLogger.logDelete(commentDetailInfo)
                                val resourceId = commentDetailInfo.comment.resourceId
                                if (resourceId != null) {
                                    val content = commentDetailInfo.comment.content
                                    if (content != null) {
                                        EventBus.getDefault().post(CommentDeleteEvent(position, content, commentId, resourceId, fromDetailPage, true))
                                        EventBus.getDefault().post(CommentListEvent(commentId, 2))
                                    }
                                }
                            }, {
                                // Failure is not logged and, with the same null checks, posts the
                                // delete event with its last flag false.
                                val resourceId = commentDetailInfo.comment.resourceId
                                if (resourceId != null) {
                                    val content = commentDetailInfo.comment.content
                                    if (content != null) {
                                        EventBus.getDefault().post(CommentDeleteEvent(position, content, commentId, resourceId, fromDetailPage, false))
                                    }
                                }
                            })
                    }.setNegativeButton(R.string.no, null)
                    .show()
            }
        }
    }

    /**
     * Logging and events sit in doOnCompleted, so they run only if the star request completes
     * after subscription; an error skips them.
     */
    override fun likeComment(commentDetailInfo: CommentDetailInfo): Observable<Unit> {
        val commentId = commentDetailInfo.comment.id
        return if (commentId != null)
            mDataSource.starComment(commentId).doOnCompleted {
                mCommentLogger.logLike(commentDetailInfo)
                val targetId = commentDetailInfo.targetInfo.id
                EventBus.getDefault().post(CommentLikeStateEvent(targetId, commentId, true))
                EventBus.getDefault().post(CommentLikeEvent(commentId, commentDetailInfo.comment.userV2.id, true))
            } else {
            // An empty Observable completes at once without logging or events, so a null id looks
            // like success to the subscriber.
            Observable.empty()
        }
    }

    override fun dislikeComment(commentDetailInfo: CommentDetailInfo): Observable<Unit> {
        val commentId = commentDetailInfo.comment.id
        return if (commentId != null)
            mDataSource.unstarComment(commentId).doOnCompleted {
                mCommentLogger.logDislike(commentDetailInfo)
                val targetId = commentDetailInfo.targetInfo.id
                EventBus.getDefault().post(CommentLikeStateEvent(targetId, commentId, false))
                EventBus.getDefault().post(CommentLikeEvent(commentId, commentDetailInfo.comment.userV2.id, false))
            } else {
            Observable.empty()
        }
    }

    override fun copyComment(commentDetailInfo: CommentDetailInfo) {
        // A null content is treated as an empty string before the title is extracted and copied.
        ClipboardUtil.copyText(ContentParser.extractTitle(commentDetailInfo.comment.content ?: ""))
        mCommentLogger.logCopy(commentDetailInfo)
    }

    /**
     * Only reportReason goes to the data source; reportContent is used solely in the log entry.
     */
    override fun reportComment(commentDetailInfo: CommentDetailInfo, reportReason: String, reportContent: String): Observable<Unit> =
        commentDetailInfo.comment.id?.let {
            mDataSource.reportComment(it, reportReason).doOnCompleted {
                mCommentLogger.logReport(commentDetailInfo, reportContent)
            }
        } ?: Observable.empty()

    override fun showCommentInput(loginFrom: String, context: Context, fragmentManager: FragmentManager, commentPostInfo: CommentPostInfo) {
        CommentInputBarFragment.show(fragmentManager, commentPostInfo)
        mCommentLogger.logInputShown(commentPostInfo.logParams.pageName, commentPostInfo.logParams.triggerSource)
        // emojiMode 2 sends both the guide click and, through the next check, the entry click;
        // mode 1 sends only the entry click; mode 0 sends neither.
        if (commentPostInfo.logParams.emojiMode == 2) {
            EmojiReporter.reportGuideClick("emoji", commentPostInfo.logParams.triggerSource)
        }
        if (commentPostInfo.logParams.emojiMode != 0) {
            EmojiReporter.reportEmojiEntryClick(commentPostInfo.logParams)
        }
    }

    /**
     * Undoes a like by unstarring, with no logging or events, unlike likeComment and
     * dislikeComment.
     */
    override fun cancelLike(commentDetailInfo: CommentDetailInfo): Observable<Unit> {
        return commentDetailInfo.comment.id?.let {
            mDataSource.unstarComment(it)
        } ?: Observable.empty()
    }

    override fun cancelDislike(commentDetailInfo: CommentDetailInfo): Observable<Unit> {
        return commentDetailInfo.comment.id?.let {
            mDataSource.starComment(it)
        } ?: Observable.empty()
    }
}
