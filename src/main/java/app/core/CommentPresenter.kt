package app.core

/**
 * Posts, deletes, likes and reports comments (CommentActionPresenter). Its members take the
 * comment entities, which are not in the build yet, so they come with them.
 */
interface CommentPresenter
