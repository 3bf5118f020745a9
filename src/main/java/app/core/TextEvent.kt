package app.core

import com.qualevik.premium.feature.span.ReplyUserSpan

/**
 * Text for a page's input bar and the comment it replies to, null for none.
 */
data class TextEvent(val text: CharSequence, val replyInfo: ReplyUserSpan.ReplyInfo?)
