/*
 * A follow-record store that is also told about account state changes.
 */
package app.core

interface FollowRecordStore : AccountStateListener {
    fun isFollowing(targetUserId: String): Boolean
}
