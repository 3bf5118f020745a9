/*
 * Routes text events to one of three observable streams, board, reply or chat, chosen by the
 * post's page position. postMessage stores that page's reply target and emits the text with it;
 * postMessageFrom emits new text with the stored target, which is null until postMessage has run
 * for that page. clearMessage emits empty text with a null target but keeps the stored target, so
 * after postMessage("hi", target A) and clearMessage, postMessageFrom("yo") still emits ("yo", A).
 */
package app.core

import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardPostInfo
import com.qualevik.premium.core.mixed_list.feature.messageboard.PostFromPosition
import com.qualevik.premium.feature.span.ReplyUserSpan

open class MessageBoardViewModel : ViewModelHolder() {

  val boardEvents = MutableData<TextEvent>()
  val replyEvents = MutableData<TextEvent>()
  val chatEvents = MutableData<TextEvent>()

  /**
   * Last reply target per page, written only by postMessage and read only by the emit helpers.
   */
  private var boardInfo: ReplyUserSpan.ReplyInfo? = null
  private var replyInfo: ReplyUserSpan.ReplyInfo? = null
  private var chatInfo: ReplyUserSpan.ReplyInfo? = null

  fun clearMessage(postInfo: MessageBoardPostInfo) {
    // Any position other than the three message pages falls through and emits nothing.
    when (postInfo.fromPosition) {
      PostFromPosition.MESSAGE_BOARD_PAGE -> clearBoard()
      PostFromPosition.MESSAGE_REPLY_PAGE -> clearReply()
      PostFromPosition.MESSAGE_CHAT_PAGE -> clearChat()
      else -> {}
    }
  }

  fun postMessage(text: CharSequence, postInfo: MessageBoardPostInfo) {
    when (postInfo.fromPosition) {
      PostFromPosition.MESSAGE_BOARD_PAGE -> {
        boardInfo = postInfo.replyInfo
        boardEvents.value = TextEvent(text, postInfo.replyInfo)
      }

      PostFromPosition.MESSAGE_REPLY_PAGE -> {
        replyInfo = postInfo.replyInfo
        replyEvents.value = TextEvent(text, postInfo.replyInfo)
      }

      PostFromPosition.MESSAGE_CHAT_PAGE -> {
        chatInfo = postInfo.replyInfo
        chatEvents.value = TextEvent(text, postInfo.replyInfo)
      }
      else -> {}
    }
  }

  fun postMessageFrom(postInfo: MessageBoardPostInfo, text: CharSequence) {
    when (postInfo.fromPosition) {
      PostFromPosition.MESSAGE_BOARD_PAGE -> {
        emitBoardText(text)
      }

      PostFromPosition.MESSAGE_REPLY_PAGE -> {
        emitReplyText(text)
      }

      PostFromPosition.MESSAGE_CHAT_PAGE -> {
        emitChatText(text)
      }
      else -> {}
    }
  }

  private fun emitBoardText(text: CharSequence) {
    boardEvents.value = TextEvent(text, boardInfo)
  }

  private fun emitReplyText(text: CharSequence) {
    replyEvents.value = TextEvent(text, replyInfo)
  }

  private fun emitChatText(text: CharSequence) {
    chatEvents.value = TextEvent(text, chatInfo)
  }

  private fun clearBoard() {
    boardEvents.value = TextEvent("", null)
  }

  private fun clearReply() {
    replyEvents.value = TextEvent("", null)
  }

  private fun clearChat() {
    chatEvents.value = TextEvent("", null)
  }
}
