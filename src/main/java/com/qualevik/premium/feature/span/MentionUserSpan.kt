/*
 * The span builds its own text: a SpannableString of displayText with itself attached across the
 * whole string. Drawing applies the given style over the default link state. The link url is built
 * from linkParams, and a click goes to the listener set beforehand, if any.
 */
package com.qualevik.premium.feature.span

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.view.View
import app.core.AccentBoldStyle
import app.core.BaseClickableSpan
import app.core.LinkBuilder
import app.core.TextStyle
import com.snappea.hypercontent_parser.ContentType

/**
 * A clickable "@name" of a mentioned user.
 */
open class MentionUserSpan(
  context: Context,
  val mentionUser: MentionUser,
  private val style: TextStyle = AccentBoldStyle(context)
) : BaseClickableSpan<MentionUserSpan.MentionUser>() {

  /**
   * Serializable, so it can be put into a Bundle or Intent extra.
   */
  data class MentionUser(val uid: String, val name: String) : java.io.Serializable

  fun interface OnClickListener {
    fun onClick(userSpan: MentionUserSpan)
  }

  private var listener: OnClickListener? = null

  open val displayText: CharSequence
    get() = "@${mentionUser.name}"

  /**
   * Subclasses override this to change the link type and add keys; the uid and name are passed on
   * unchanged.
   */
  protected open fun linkParams(): Map<String, String> = mapOf(
    "type" to ContentType.MENTION_USER.type,
    "uid" to mentionUser.uid,
    "name" to mentionUser.name
  )

  fun setClickListener(listener: OnClickListener) {
    this.listener = listener
  }

  fun build(): CharSequence = getSpannable()

  override fun getSpannable(): CharSequence {
    return SpannableString(displayText).apply {
      setSpan(this@MentionUserSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
  }

  override fun getLinkUrl(): String = LinkBuilder.buildLink(linkParams(), displayText.toString())

  /**
   * The style is applied after the base state, so its settings win over the default link look.
   */
  override fun updateDrawState(ds: TextPaint) {
    super.updateDrawState(ds)
    style.applyStyle(ds)
  }

  /**
   * Without a listener, a click does nothing.
   */
  override fun onClick(widget: View) {
    listener?.onClick(this)
  }
}
