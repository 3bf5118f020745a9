/*
 * Maps interval ticks to comments and wraps around the page. With 3 comments, ticks 0, 1, 2, 3, 4
 * pick indices 0, 1, 2, 0, 1.
 */
package app.core

import com.landatec.em.api.proto.Comment
import com.landatec.em.api.proto.CommentPage
import rx.functions.Func1

class IntervalCommentMapper(private val page : CommentPage): Func1<Long,Comment> {
    override fun call(item: Long): Comment {
        return pickCommentByIndex(item)
    }
    private fun pickCommentByIndex(item : Long) : Comment {
        val index = item.toInt()
        val size = page.comments!!.size
        return page.comments[index % size]
    }
}
