/*
 * Event carrying a user id, which may be null, and a current count.
 */
package app.core

data class FollowingCountChangedEvent(val userId: String?, val currentCount: Long)
