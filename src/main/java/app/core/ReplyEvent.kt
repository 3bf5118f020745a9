package app.core

import com.qualevik.premium.feature.span.ReplyUserSpan

/**
 * The reply input's text and the user it replies to; null when it is not a reply.
 */
data class ReplyEvent(val text: CharSequence, val replyInfo: ReplyUserSpan.ReplyInfo?)
