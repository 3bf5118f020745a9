/*
 * Reports a failed guest-book post by publishing MessageBoardPostEvent with success false and the
 * original post info. The throwable is not included in the event.
 */
package app.core

import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardPostInfo
import org.greenrobot.eventbus.EventBus
import rx.functions.Action1

internal class GuestBookPostErrorAction<T>(private val messageBoardPostInfo: MessageBoardPostInfo) : Action1<Throwable> {

    override fun call(t: Throwable) {
        onPostError(t)
    }

    fun onPostError(e: Throwable) {
        EventBus.getDefault().post(MessageBoardPostEvent(
                /*success=*/false, messageBoardPostInfo));
    }
}
