package app.core

/** A message-board entry came back deleted; deletedState is the server's deleted state of it. */
data class MessageDeleteEvent(val deletedState: Int)
