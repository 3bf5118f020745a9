package app.core

import android.text.style.ClickableSpan

/**
 * A clickable span over the text it makes itself; T is what it links to. getLinkUrl gives the
 * hypertext that stores it.
 */
abstract class BaseClickableSpan<T> : ClickableSpan() {
  abstract fun getSpannable(): CharSequence

  abstract fun getLinkUrl(): String

  fun asCharSequence(): CharSequence = getSpannable()
}
