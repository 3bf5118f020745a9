package app.core

/**
 * Loads and changes comments on the server (CommentRemoteDataSource). Its members take the
 * comment protos, which are not in the build yet, so they come with them.
 */
interface CommentDataSource
