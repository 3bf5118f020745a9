package app.core

/** Posted instead of the post-result events when the server answers that the user may not comment. */
class CommentBannedEvent
