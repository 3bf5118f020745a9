/*
 * Holds comment bubble settings. Every field has a default, so any subset can be supplied.
 */
package com.qualevik.premium.feature.comment.business.entity

import androidx.annotation.Keep

@Keep
data class CommentBubbleConfig(
  val enable: Boolean = true,
  val interval: Long = 2000L,
  val triggeredTime: Long = 2000,
  val bubbleSize: Int = 20
)
