package app.core

import android.content.Context
import com.qualevik.premium.core.mixed_list.feature.comment.CommentDetailInfo
import rx.Observable

/**
 * Deletes, likes, copies and reports comments (CommentActionPresenter). Posting and the input bar
 * take CommentPostInfo, which is not in the build yet, so those members come with it.
 */
interface CommentPresenter {

    fun deleteComment(context: Context?, commentDetailInfo: CommentDetailInfo, position: Int, fromDetailPage: Boolean)

    fun likeComment(commentDetailInfo: CommentDetailInfo): Observable<Unit>

    fun dislikeComment(commentDetailInfo: CommentDetailInfo): Observable<Unit>

    fun copyComment(commentDetailInfo: CommentDetailInfo)

    fun reportComment(commentDetailInfo: CommentDetailInfo, reportReason: String, reportContent: String): Observable<Unit>

    fun cancelLike(commentDetailInfo: CommentDetailInfo): Observable<Unit>

    fun cancelDislike(commentDetailInfo: CommentDetailInfo): Observable<Unit>
}
