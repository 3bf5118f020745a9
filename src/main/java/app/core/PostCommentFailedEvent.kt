package app.core

/**
 * Posted when a board comment could not be sent.
 */
class PostCommentFailedEvent
