/*
 * Room access to per-video play state: lookup by id, the row with the latest start time, and
 * insert-or-replace by id.
 */
package app.core

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Deprecated("Replace by PlaybackHistoryDao in feature")
@Dao
interface PlayedVideoDao {
    @Query("SELECT * FROM PlayedVideo WHERE vid = :videoId")
    fun getPlayedVideo(videoId: String): PlayedVideo?

    @Query("SELECT * FROM PlayedVideo ORDER BY last_start_time DESC LIMIT 1")
    fun getLastPlayed(): PlayedVideo?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(playedVideo: PlayedVideo)
}
