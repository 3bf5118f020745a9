/*
 * Implements CommentDataSource over CommentApiService. Most calls pass straight through. The
 * list-with-replies and detail reads are translated and then content-filtered. Pin and unpin turn
 * a non-zero response code into an error before dropping the envelope.
 */
package app.core

import com.landatec.em.api.proto.Comment
import com.landatec.em.api.proto.CommentBody
import com.landatec.em.api.proto.CommentDetail
import com.landatec.em.api.proto.CommentPage
import com.landatec.em.api.proto.ZmojiPage
import rx.Observable

class CommentRemoteDataSource(
    private val apiService: CommentApiService,
    private val translateInterceptorProvider: ConfigStore2,
) : CommentDataSource {
    /**
     * Bubble reads skip translation and filtering and return the page exactly as decoded.
     */
    override fun listBubbleComments(
        resourceId: Long,
        offset: String?,
        limit: Int
    ): Observable<CommentPage> {
        return apiService.listBubbleComments(resourceId, offset, limit)
    }

    override fun listCommentsWithReply(
        resourceId: String?,
        offset: String?,
        limit: Int,
        topParentCommentId: String?,
        topSubCommentId: String?
    ): Observable<CommentPage> {
        // A null resourceId becomes -1. A non-numeric string makes toLong throw
        // NumberFormatException during this call, before any Observable is returned.
        return apiService.listCommentsWithSub(
            resourceId?.toLong() ?: -1,
            offset,
            limit,
            topParentCommentId,
            topSubCommentId
        ).map {
            // The untranslated page is kept when get or translate returns null. Translation runs
            // before CommentContentFilter, so the filter sanitizes the translated text.
            translateInterceptorProvider.get(it)?.translate(it) ?: it
        }.map(CommentContentFilter)
    }

    override fun addComment(commentBody: CommentBody): Observable<Comment> {
        return apiService.addComment(commentBody)
    }

    override fun getCommentDetail(
        commentId: String,
        offset: String?,
        limit: Int,
        filterSubCommentId: String?
    ): Observable<CommentDetail> {
        // Uses the same translate-then-filter order as the list, but SubCommentContentFilter
        // sanitizes only the detail's subComments.
        return apiService.detail(commentId, offset, limit, filterSubCommentId).map {
            translateInterceptorProvider.get(it)?.translate(it) ?: it
        }.map(SubCommentContentFilter)
    }

    override fun reportComment(commentId: String, reason: String): Observable<Unit> {
        return apiService.reportComment(commentId, reason)
    }

    override fun deleteComment(commentId: String, resourceOwnerId: String?): Observable<Unit> {
        return apiService.deleteComment(commentId, resourceOwnerId)
    }

    override fun starComment(commentId: String): Observable<Unit> {
        return apiService.starComment(commentId)
    }

    override fun unstarComment(commentId: String): Observable<Unit> {
        return apiService.unstarComment(commentId)
    }
    /**
     * On a non-zero code, PinResultChecker throws inside doOnNext and RxJava delivers it as
     * onError. So PinResultMapper only ever sees successful responses.
     */
    override fun pinComment(commentId: String): Observable<Unit> {
        return apiService.pin(commentId)
            .doOnNext(PinResultChecker)
            .map(PinResultMapper)
    }

    override fun unpinComment(commentId: String): Observable<Unit> {
        return apiService.unpin(commentId)
            .doOnNext(UnpinResultChecker)
            .map(UnpinResultMapper)
    }

    override fun getZmojiPage(currentVersion: Int): Observable<ZmojiPage> {
        return apiService.getZmojiPage(currentVersion)
    }

}
