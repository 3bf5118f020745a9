package app.core

/** Posted after each counted online play, with the total stored so far. */
data class PlayCountEvent(val count: Int)
