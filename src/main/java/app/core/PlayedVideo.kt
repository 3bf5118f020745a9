/*
 * A Room entity that holds play state for each video, keyed by video id: play count, last start
 * time and an optional last stop time.
 */
package app.core

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Deprecated("Replace by PlaybackHistory in feature")
@Entity
data class PlayedVideo(
    @PrimaryKey
    var vid: String,
    @ColumnInfo(name = "played_count")
    var playedCount: Int = 0,
    @ColumnInfo(name = "last_start_time")
    var lastStartTime: Long,
    @ColumnInfo(name = "last_stop_time")
    var lastStopTime: Long? = null
)
