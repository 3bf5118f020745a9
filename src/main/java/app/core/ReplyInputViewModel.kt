/*
 * Keeps the current reply target and emits text-plus-target pairs through replyEvent.
 * updateReplyText reuses the target from the last setReply until clearReply resets it and emits
 * empty text.
 */
package app.core

import com.qualevik.premium.feature.span.ReplyUserSpan

class ReplyInputViewModel : ViewModelHolder() {
    private var replyInfo: ReplyUserSpan.ReplyInfo? = null
    val replyEvent = MutableData<ReplyEvent>()

    fun setReply(charSequence: CharSequence, info: ReplyUserSpan.ReplyInfo?) {
        replyInfo = info
        replyEvent.value = ReplyEvent(charSequence, info)
    }

    fun updateReplyText(charSequence: CharSequence) {
        replyEvent.value = ReplyEvent(charSequence, replyInfo)
    }

    fun clearReply() {
        replyInfo = null
        replyEvent.value = ReplyEvent("", null)
    }
}
