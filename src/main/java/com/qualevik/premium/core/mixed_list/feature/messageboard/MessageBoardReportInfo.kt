package com.qualevik.premium.core.mixed_list.feature.messageboard

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * What a report on a board is about: a message (isComment false) or one of its comments.
 */
@Parcelize
data class MessageBoardReportInfo(
  val isComment: Boolean,
  val ownerId: String,
  val postId: String,
  val commentId: String?,
  val content: String?
) : Parcelable
