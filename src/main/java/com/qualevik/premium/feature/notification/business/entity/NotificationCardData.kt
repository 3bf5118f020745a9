package com.qualevik.premium.feature.notification.business.entity

import app.core.CardData
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardCommentDetailInfo
import com.qualevik.premium.core.mixed_list.feature.messageboard.MessageBoardDetailInfo

/**
 * What a message-center card carries beside its annotations: for a message-board notification,
 * the board post and the post comment it is about (null for other types).
 */
class NotificationCardData(
    val messageBoardDetailInfo: MessageBoardDetailInfo?,
    val messageBoardCommentDetailInfo: MessageBoardCommentDetailInfo?,
) : CardData()
