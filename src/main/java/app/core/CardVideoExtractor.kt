package app.core

import com.alvatix.exoplayer.impl.VideoDetailInfo
import com.qualevik.premium.core.mixed_list.core.entity.Card
import com.qualevik.premium.core.mixed_list.core.entity.CommonCardData
import com.qualevik.premium.core.mixed_list.core.entity.MessageBoardCommentCardData
import com.qualevik.premium.core.mixed_list.core.entity.VideoCardData
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardCommentDetailInfo
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardDetailInfo

/**
 * Reads the payload a card carries (Card.data); null when the card has none of that kind.
 */
object CardVideoExtractor {

  @JvmStatic
  fun extractVideoInfo(card: Card?): VideoDetailInfo? = (card?.data as? VideoCardData)?.videoInfo

  /** The extras a card carries for its holder. */
  @JvmStatic
  fun extractCommonData(card: Card?): CommonCardData? = card?.data as? CommonCardData

  private fun boardData(card: Card?): MessageBoardCommentCardData? = card?.data as? MessageBoardCommentCardData

  @JvmStatic
  fun extractCommentDetailInfo(card: Card?): MessageBoardCommentDetailInfo? = boardData(card)?.messageBoardCommentDetailInfo

  @JvmStatic
  fun extractCommentDetail(card: Card?): MessageBoardCommentDetailInfo? = extractCommentDetailInfo(card)

  @JvmStatic
  fun extractCommentDetailSummary(card: Card?): MessageBoardCommentDetailInfo? = extractCommentDetailInfo(card)

  /** The comment that a reply card answers. */
  @JvmStatic
  fun extractChildCommentDetailInfo(card: Card?): MessageBoardCommentDetailInfo? = boardData(card)?.secondMessageBoardCommentDetailInfo

  @JvmStatic
  fun extractDetailInfo(card: Card?): MessageBoardDetailInfo? = boardData(card)?.messageBoardDetailInfo
}

/** The video this holder's card shows, when its card carries one. */
fun BaseCardViewHolder.videoDetailInfo(): VideoDetailInfo? = CardVideoExtractor.extractVideoInfo(card)
