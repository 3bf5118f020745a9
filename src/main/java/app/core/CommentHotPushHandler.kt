package app.core

import android.content.Context

/**
 * Tells the user that one of their comments became a hot comment; shown like a comment reply.
 */
class CommentHotPushHandler(
    context: Context,
    payloadData: PayloadData,
    preloadController: PreloadController
) : CommentReplyPushHandler(context, payloadData, preloadController) {

    override val titleResId: Int = R.string.notify_comment_hot
}
