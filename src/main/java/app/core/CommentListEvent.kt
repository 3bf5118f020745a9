/*
 * Event holding an integer list state and an optional comment id that defaults to null.
 */
package app.core

class CommentListEvent(val commentId: String? = null, val listState: Int) {
}
