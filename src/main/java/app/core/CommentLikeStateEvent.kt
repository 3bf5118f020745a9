package app.core

/**
 * Posted once a like or dislike of a comment has gone through: the page the comment belongs to
 * (targetId), the comment, and whether it is now liked.
 */
class CommentLikeStateEvent(val targetId: String?, val commentId: String, val isLiked: Boolean)
