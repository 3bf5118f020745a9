package app.core

/**
 * A message posted on (type 1) or removed from a user's message board; the personal page counts it
 * unless the event is silent.
 */
data class MessageEvent(val type: Int, val isCurrentUser: Boolean = false, val isSilent: Boolean = false) {
  val action: Int
    get() = type
}
