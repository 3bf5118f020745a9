/*
 * Ignores the tick value from Observable.timer. The repository uses this mapper only when the page
 * holds exactly one comment, so index 0 is that comment.
 */
package app.core

import com.landatec.em.api.proto.Comment
import com.landatec.em.api.proto.CommentPage
import rx.functions.Func1

// 定时触发后返回第一条评论
class TimerCommentMapper(private val page : CommentPage) : Func1<Long, Comment> {
    override fun call(item: Long): Comment {
        return pickFirstComment(item)
    }
    private fun pickFirstComment(item : Long):Comment {
        return page.comments[0]
    }
}
