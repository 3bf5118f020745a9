/*
 * Carries the result of a message board post, with an optional guest book message, an optional
 * comment and a notify flag.
 */
package app.core

import com.landatec.em.api.proto.GuestBook
import com.landatec.em.api.proto.PostComment
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardPostInfo

data class MessageBoardPostEvent(
  val success: Boolean,
  val messageBoardPostInfo: MessageBoardPostInfo,
  val message: GuestBook? = null,
  val postComment: PostComment? = null,
  val shouldNotify: Boolean? = false
)
