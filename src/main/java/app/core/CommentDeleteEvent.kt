package app.core

import com.qualevik.premium.core.mixed_list.feature.messageboard.PostFromPosition

/**
 * Posted when deleting a board comment ends; cardIndex is the deleted card's adapter position.
 */
data class CommentDeleteEvent(
  val cardIndex: Int,
  val success: Boolean,
  val fromPosition: PostFromPosition,
  val cardId: Int?,
  val ownerId: String
)
