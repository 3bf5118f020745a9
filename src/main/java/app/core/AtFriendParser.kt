package app.core

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import com.qualevik.premium.feature.span.ReplyUserSpan
import com.snappea.hypercontent_parser.ContentType

/**
 * Reads what was typed in an input bar: the text with its @mention spans and, for a reply, the
 * "@name" of the answered user in front.
 */
object AtFriendParser {

    /** How many mention nodes the content holds; 0 for none or no content. */
    @JvmStatic
    fun countAtFriends(content: String?): Int {
        if (content.isNullOrEmpty()) {
            return 0
        }
        return ContentParser.parse(content).count {
            it is ContentMapNode && it.map["type"] == ContentType.MENTION_USER.type
        }
    }

  @JvmStatic
  fun parse(text: CharSequence?, context: Context, replyInfo: ReplyUserSpan.ReplyInfo?): CharSequence {
    val builder = SpannableStringBuilder(text ?: "")
    if (replyInfo != null) {
      builder.insert(0, " ")
      builder.insert(0, ReplyUserSpan(context, replyInfo, ReplyNameStyle(context)).build())
    }
    return builder
  }
}

/**
 * The comment text as it is posted: each clickable span (a mention or reply) is written as its
 * link, the rest as typed.
 */
fun CharSequence.toCommentContent(): String {
  if (this !is Spanned) {
    return toString().trim()
  }
  val out = StringBuilder()
  var pos = 0
  getSpans(0, length, BaseClickableSpan::class.java)
    .sortedBy { getSpanStart(it) }
    .forEach { span ->
      val start = getSpanStart(span)
      if (start < pos) return@forEach
      out.append(subSequence(pos, start))
      out.append(span.getLinkUrl())
      pos = getSpanEnd(span)
    }
  out.append(subSequence(pos, length))
  return out.toString().trim()
}
