package app.core

import com.landatec.em.api.proto.Comment
import rx.Observable

/**
 * Supplies the comment bubbles shown over a playing video (CommentBubbleRepository).
 */
interface CommentBubbleSource {
    fun fetchBubbleComments(dramaId: Long): Observable<Comment>
}
