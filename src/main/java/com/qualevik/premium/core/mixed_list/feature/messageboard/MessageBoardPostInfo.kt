package com.qualevik.premium.core.mixed_list.feature.messageboard

import android.os.Parcelable
import com.landatec.em.api.proto.GuestBook
import com.landatec.em.api.proto.PostCommentParam
import com.qualevik.premium.feature.span.ReplyUserSpan
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

/**
 * What is posted on a message board: a new message (guestBookParam) or a comment on one
 * (postCommentParam), with the page it was written on.
 */
@Parcelize
data class MessageBoardPostInfo(
  val guestBookParam: GuestBook? = null,
  val ownerId: String?,
  val postCommentParam: PostCommentParam? = null,
  val content: CharSequence? = null,
  val replyInfo: @RawValue ReplyUserSpan.ReplyInfo? = null,
  val inputBarInfo: InputBarInfo = InputBarInfo(),
  val isMessageOwner: Boolean = false,
  val fromPosition: PostFromPosition = PostFromPosition.MESSAGE_BOARD_PAGE
) : Parcelable {

  val isComment: Boolean
    get() = postCommentParam != null

  val isReply: Boolean
    get() = replyInfo != null
}
