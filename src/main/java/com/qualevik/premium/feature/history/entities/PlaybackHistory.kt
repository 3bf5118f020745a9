package com.qualevik.premium.feature.history.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row per play of a video; id 0 lets the database assign the key.
 */
@Entity
data class PlaybackHistory(
    @ColumnInfo(name = "video_id") var videoId: String,
    @ColumnInfo(name = "video_url") var videoUrl: String?,
    @ColumnInfo(name = "video_owner_id") var videoOwnerId: String,
    @ColumnInfo(name = "login_user_id") var loginUserId: String?,
    @ColumnInfo(name = "create_date") var createDate: Long,
    @ColumnInfo(name = "position") var position: Long,
    @ColumnInfo(name = "duration") var duration: Long,
    @ColumnInfo(name = "played_time") var playedTime: Long,
    @PrimaryKey(autoGenerate = true) var id: Long = 0
)
