package app.core

/**
 * Supplies the comment bubbles shown over a playing video (CommentBubbleRepository). Its member
 * takes the comment proto, which is not in the build yet, so it comes with it.
 */
interface CommentBubbleSource
