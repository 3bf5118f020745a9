package com.qualevik.premium.feature.span

import android.content.Context
import app.core.TextStyle
import com.snappea.hypercontent_parser.ContentType

/**
 * The "@name" of the user a reply answers; its link also keeps the reply and parent comment ids.
 */
class ReplyUserSpan(context: Context, val replyInfo: ReplyInfo, style: TextStyle) :
  MentionUserSpan(context, replyInfo.mentionUser, style) {

  data class ReplyInfo(
    val mentionUser: MentionUser,
    val replyId: String,
    val parentId: String,
    val position: Int,
    val extra: String? = null,
    val source: String? = null,
    val isPrivate: Boolean = false
  ) : java.io.Serializable

  override fun linkParams(): Map<String, String> = mapOf(
    "type" to ContentType.REPLY_USER.type,
    "uid" to replyInfo.mentionUser.uid,
    "name" to replyInfo.mentionUser.name,
    "reply_id" to replyInfo.replyId,
    "parent_id" to replyInfo.parentId
  )
}
