package app.core

import com.qualevik.premium.core.mixed_list.feature.messageboard.PostFromPosition

/**
 * Posted when deleting a comment ends; cardIndex is the deleted card's adapter position. A board
 * comment names its page, card id and board owner; a video comment names its text, id and video
 * (resourceId) and whether the detail page deleted it, and leaves the board fields null.
 */
data class CommentDeleteEvent(
  val cardIndex: Int,
  val success: Boolean,
  val fromPosition: PostFromPosition?,
  val cardId: Int?,
  val ownerId: String?,
  val content: String? = null,
  val commentId: String? = null,
  val resourceId: String? = null,
  val fromDetailPage: Boolean = false
) {
  constructor(position: Int, content: String, commentId: String, resourceId: String, fromDetailPage: Boolean, success: Boolean) :
      this(position, success, null, null, null, content, commentId, resourceId, fromDetailPage)
}
