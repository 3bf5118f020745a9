package com.qualevik.premium.core.mixed_list.feature.messageboard

/**
 * The page a message board post or delete was started from: the board, a comment's reply page or
 * a comment's chat page. Each page only updates its own list from the events of its position.
 */
enum class PostFromPosition {
  MESSAGE_BOARD_PAGE,
  MESSAGE_REPLY_PAGE,
  MESSAGE_CHAT_PAGE
}
