package com.qualevik.premium.core.mixed_list.feature.messageboard

import android.os.Parcelable
import app.core.CardBuilder
import com.landatec.em.api.proto.GuestBook
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.MessageBoardCommentCardData
import kotlinx.android.parcel.Parcelize

/**
 * One message of a board, as the reply page shows it on top of its comments.
 */
@Parcelize
data class MessageBoardDetailInfo(
  val message: GuestBook,
  val focusCommentId: String? = null,
  val isMessageOwner: Boolean = false,
  val isPinned: Boolean = false
) : Parcelable {

  /** The message, as the board's holders name it. */
  val guestBook: GuestBook
    get() = message

  /**
   * The header card of the reply page: 40075 for a pinned message, else 40074.
   */
  fun toCard(): Card {
    return CardBuilder.create()
      .setId(if (isPinned || message.pin == true) 40075 else 40074)
      .setExtra(MessageBoardCommentCardData(messageBoardDetailInfo = this))
      .addStringAnnotation(20016, message.content)
      .addStringAnnotation(70004, message.translatedContent)
      .build()
  }
}
