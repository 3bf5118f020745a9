package app.core

import com.landatec.em.api.proto.Comment

/** What a comment the server sent back is: a reply, or one whose author may not comment. */
object CommentUtils {

    /** A reply names the comment it answers in parentId. */
    @JvmStatic
    fun isReply(comment: Comment?): Boolean = !comment?.parentId.isNullOrEmpty()

    /** The author is banned from commenting, so the comment was not published. */
    @JvmStatic
    fun isBanned(comment: Comment?): Boolean = comment?.userV2?.is_banned_comment == true
}
