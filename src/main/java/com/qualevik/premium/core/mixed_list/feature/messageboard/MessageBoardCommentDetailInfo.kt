package com.qualevik.premium.core.mixed_list.feature.messageboard

import android.os.Parcelable
import com.landatec.em.api.proto.PostComment
import kotlinx.android.parcel.Parcelize

/**
 * One comment of a board message; isFocus marks the comment the page was opened for.
 */
@Parcelize
data class MessageBoardCommentDetailInfo(
  val postComment: PostComment,
  val isOwnerComment: Boolean,
  val isFocus: Boolean = false,
  val isPinned: Boolean = false
) : Parcelable
