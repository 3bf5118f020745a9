package com.qualevik.premium.core.eventbus

/**
 * A user's follower count as one source learnt it; from tells which.
 */
data class FollowerCountChangedEvent(val userId: String?, val from: From, val count: Long) {

  enum class From {
    /** The count that came with a page of the user's followers. */
    LIST_REQUEST
  }
}
