package app.core

/**
 * Reads an id sent as decimal text; a missing or malformed id is 0.
 */
object IdParser {
  fun parse(id: String?): Long = id?.toLongOrNull() ?: 0L
}
