/*
 * Each method returns an RxJava 1 Observable. The list and detail calls page with a nullable
 * string offset and an Int limit. The actions on one comment (report, delete, star, pin and their
 * reversals) take its string id and emit Unit.
 */
package app.core

import com.landatec.em.api.proto.Comment
import com.landatec.em.api.proto.CommentBody
import com.landatec.em.api.proto.CommentDetail
import com.landatec.em.api.proto.CommentPage
import com.landatec.em.api.proto.ZmojiPage
import rx.Observable

/**
 * Loads and changes comments on the server (CommentRemoteDataSource).
 */
interface CommentDataSource {

    /**
     * Here the resource is a Long id, while listCommentsWithReply takes a nullable String id.
     */
    fun listBubbleComments(resourceId: Long, offset: String?, limit: Int): Observable<CommentPage>

    fun listCommentsWithReply(
        resourceId: String?,
        offset: String?,
        limit: Int,
        topParentCommentId: String?,
        topSubCommentId: String?
    ): Observable<CommentPage>

    fun addComment(commentBody: CommentBody): Observable<Comment>

    /**
     * The CommentDetail returned carries replies in subComments. CommentCardConverter.toCards
     * turns these into cards in order, and offset and limit page them.
     */
    fun getCommentDetail(
        commentId: String,
        offset: String?,
        limit: Int,
        filterSubCommentId: String?
    ): Observable<CommentDetail>

    fun reportComment(commentId: String, reason: String): Observable<Unit>

    /**
     * resourceOwnerId is nullable and is passed with the comment id.
     */
    fun deleteComment(commentId: String, resourceOwnerId: String?): Observable<Unit>

    fun starComment(commentId: String): Observable<Unit>

    fun unstarComment(commentId: String): Observable<Unit>

    fun pinComment(commentId: String): Observable<Unit>

    fun unpinComment(commentId: String): Observable<Unit>

    fun getZmojiPage(currentVersion: Int): Observable<ZmojiPage>
}
