package app.core

import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardPostInfo
import app.core.hgb
import rx.functions.Action1

/**
 * Publishes a failed MessageBoardPostEvent for the comment. The throwable itself is not forwarded.
 */
internal class CommentPostErrorAction<T>(
        private val messageBoardPostInfo: MessageBoardPostInfo) : Action1<Throwable> {
    override fun call(p0: Throwable) {
        onPostError(p0)
    }

    fun onPostError(e: Throwable) {
        hgb.ˊ().ˏ(MessageBoardPostEvent(
                false, messageBoardPostInfo));
    }
}
