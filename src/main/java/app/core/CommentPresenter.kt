/*
 * Actions on an existing comment take a CommentDetailInfo, and posting takes a CommentPostInfo
 * plus a loginFrom string. Like, dislike, report and both cancels return Observables for the
 * caller to subscribe to. Delete and copy return nothing.
 */
package app.core

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.qualevik.premium.core.mixed_list.feature.comment.CommentDetailInfo
import com.qualevik.premium.core.mixed_list.feature.comment.CommentPostInfo
import rx.Observable

/** Posts, deletes, likes, copies and reports comments (CommentActionPresenter). */
interface CommentPresenter {

    /**
     * Returns an Int to the caller. isDetail is passed along with the post request.
     */
    fun tryPostComment(context: Context, commentPostInfo: CommentPostInfo, loginFrom: String, isDetail: Boolean): Int

    fun showCommentInput(loginFrom: String, context: Context, fragmentManager: FragmentManager, commentPostInfo: CommentPostInfo)

    /**
     * Context is nullable here, unlike in the posting calls.
     */
    fun deleteComment(context: Context?, commentDetailInfo: CommentDetailInfo, position: Int, fromDetailPage: Boolean)

    fun likeComment(commentDetailInfo: CommentDetailInfo): Observable<Unit>

    fun dislikeComment(commentDetailInfo: CommentDetailInfo): Observable<Unit>

    fun copyComment(commentDetailInfo: CommentDetailInfo)

    fun reportComment(commentDetailInfo: CommentDetailInfo, reportReason: String, reportContent: String): Observable<Unit>

    fun cancelLike(commentDetailInfo: CommentDetailInfo): Observable<Unit>

    fun cancelDislike(commentDetailInfo: CommentDetailInfo): Observable<Unit>
}
