/*
 * Event carrying a comment id, an optional user id and whether it is liked.
 */
package app.core

class CommentLikeEvent(val commentId: String, val userId: String?, val isLiked: Boolean)
