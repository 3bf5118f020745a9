package app.core

import com.landatec.em.api.proto.GuestBook
import com.landatec.em.api.proto.GuestBookCommentPage
import com.landatec.em.api.proto.GuestBookPage
import com.landatec.em.api.proto.PostComment
import com.landatec.em.api.proto.PostCommentParam
import rx.Observable

/**
 * The message board's server side: posting messages and comments, one message's comment pages
 * and deleting a comment.
 */
interface CommentDataSource2 {

  /** One page of the messages on the owner's board from offset. */
  fun fetchMessages(ownerId: String, offset: Int, limit: Int): Observable<GuestBookPage>

  fun postGuestBook(guestBook: GuestBook): Observable<GuestBook>

  fun postComment(param: PostCommentParam): Observable<PostComment>

  /**
   * One page of a message's comments from offset; topCommentId, when given, is put first.
   */
  fun fetchMessageComments(postId: String, offset: Int, limit: Int, topCommentId: String?): Observable<GuestBookCommentPage>

  fun deleteComment(commentId: String): Observable<Any>
}
