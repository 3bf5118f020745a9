package app.core

/**
 * Told which adapter position of a board list was tapped.
 */
interface MessageItemClickListener {
  fun onItemClick(position: Int)
}
