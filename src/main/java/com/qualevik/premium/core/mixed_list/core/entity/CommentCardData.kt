package com.qualevik.premium.core.mixed_list.core.entity

import app.core.CardData
import com.qualevik.premium.core.mixed_list.feature.comment.CommentDetailInfo

/**
 * The comment a comment card shows, with the page it is shown on.
 */
class CommentCardData(val commentDetailInfo: CommentDetailInfo) : CardData()
