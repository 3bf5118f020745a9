package com.qualevik.premium.core.mixed_list.core.entity

import app.core.CardData
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardCommentDetailInfo
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardDetailInfo

/**
 * What a message board card carries: its comment, its message and, for a reply to a reply, the
 * comment it answers.
 */
class MessageBoardCommentCardData(
  val messageBoardCommentDetailInfo: MessageBoardCommentDetailInfo? = null,
  val messageBoardDetailInfo: MessageBoardDetailInfo? = null,
  val secondMessageBoardCommentDetailInfo: MessageBoardCommentDetailInfo? = null
) : CardData()
