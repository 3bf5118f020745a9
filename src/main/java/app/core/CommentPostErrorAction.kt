/*
 * Turns any error from a comment post into a failed MessageBoardPostEvent that carries the
 * original post info. The throwable itself is not placed in the event.
 */
package app.core

import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardPostInfo
import org.greenrobot.eventbus.EventBus
import rx.functions.Action1

internal class CommentPostErrorAction<T>(
        private val messageBoardPostInfo: MessageBoardPostInfo) : Action1<Throwable> {
    override fun call(t: Throwable) {
        onPostError(t)
    }

    fun onPostError(e: Throwable) {
        EventBus.getDefault().post(MessageBoardPostEvent(
                false, messageBoardPostInfo));
    }
}
