/*
 * Defines a Room table that stores three Long counters for each pair of user and followed user.
 */
package app.core

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The composite primary key permits only one row per user_id and following_user_id pair.
 */
@Entity(tableName = "following_user_post",
        primaryKeys = ["user_id", "following_user_id"])
data class FollowingUserPost(
        @ColumnInfo(name = "user_id")
        var userId: String,
        @ColumnInfo(name = "following_user_id")
        var followingUserId: String,
        @ColumnInfo(name = "last_readed_video_count_in_tab")
        var lastReadedVideoCountInTab: Long,
        @ColumnInfo(name = "last_readed_video_count_in_timeline")
        var lastReadedVideoCountInTimeline: Long,
        @ColumnInfo(name = "new_video_count")
        var newVideoCount: Long
) {
    companion object {

    }
}
