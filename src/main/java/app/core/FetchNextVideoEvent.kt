package app.core

/** Asks the feed player to insert the next video after the one playing. */
class FetchNextVideoEvent(private val action: String) {
    fun getAction(): String = action
}
