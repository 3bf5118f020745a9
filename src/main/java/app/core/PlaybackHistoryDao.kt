/*
 * Room access to playback history rows: plain inserts, and a count of the distinct videos by one
 * owner that were played recently.
 */
package app.core

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.qualevik.premium.feature.history.entities.PlaybackHistory

@Dao
interface PlaybackHistoryDao {
    /**
     * Counts distinct video ids among the user's rows for this owner, leaving out one video.
     * Multiplying by 1.0 makes the ratio real, so 30 of 60 gives 0.5. A row counts only if its
     * ratio is above the threshold and it was created at or after minOldDate.
     */
    @Query(
        "\n" +
                "    SELECT COUNT(*) FROM \n" +
                "      (SELECT * FROM PlaybackHistory \n" +
                "          WHERE login_user_id = :loginUserId \n" +
                "          AND video_owner_id = :videoOwnerId \n" +
                "          AND video_id != :distinctVideoId\n" +
                "          AND position * 1.0 / duration > :minPlayedPositionPercent \n" +
                "          AND create_date >= :minOldDate\n" +
                "          GROUP BY video_id\n" +
                "          HAVING MAX(create_date)) AS T"
    )
    fun countRecentHistory(
        loginUserId: String?,
        videoOwnerId: String,
        distinctVideoId: String,
        minPlayedPositionPercent: Float,
        minOldDate: Long
    ): Int

    @Insert
    fun insert(playbackHistory: PlaybackHistory)
}
