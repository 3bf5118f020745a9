/*
 * Implements CommentDataSource2 over MessageBoardApi. Board pages and comment pages are fetched
 * and then passed through a translator looked up in ConfigStore2, while posting and deleting go
 * straight to the api.
 */
package app.core

import com.landatec.em.api.proto.GuestBook
import com.landatec.em.api.proto.GuestBookCommentPage
import com.landatec.em.api.proto.GuestBookPage
import com.landatec.em.api.proto.PostComment
import com.landatec.em.api.proto.PostCommentParam
import rx.Observable

/**
 * The message board on the server; a fetched comment page goes through the translator set for its
 * type, as comment pages do.
 */
class MessageBoardCommentDataSource(
    private val apiService: MessageBoardApi,
    private val translateInterceptorProvider: ConfigStore2
) : CommentDataSource2 {

    override fun fetchMessages(ownerId: String, offset: Int, limit: Int): Observable<GuestBookPage> =
        apiService.listGuestBooks(ownerId, offset, limit).map {
            // When get finds no translator for the page, or translate returns null, the page is
            // emitted as the server sent it.
            translateInterceptorProvider.get(it)?.translate(it) ?: it
        }

    override fun postGuestBook(guestBook: GuestBook): Observable<GuestBook> = apiService.addGuestBook(guestBook)

    override fun postComment(param: PostCommentParam): Observable<PostComment> = apiService.addComment(param)

    override fun fetchMessageComments(postId: String, offset: Int, limit: Int,
                                      topCommentId: String?): Observable<GuestBookCommentPage> =
        apiService.listComments(postId, offset, limit, topCommentId).map {
            translateInterceptorProvider.get(it)?.translate(it) ?: it
        }

    /**
     * The identity map only widens ApiResponse<Unit> to the interface's Observable<Any>; the
     * response itself is unchanged.
     */
    override fun deleteComment(commentId: String): Observable<Any> = apiService.deleteComment(commentId).map { it }
}
