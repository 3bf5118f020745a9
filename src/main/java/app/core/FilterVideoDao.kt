/*
 * Room access to the FilterVideo table: insert or overwrite a row, test whether a video id is
 * stored, and delete rows of one type older than a limit.
 */
package app.core

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface FilterVideoDao {
    /**
     * Matches vid under any type, and returns null when no row exists.
     */
    @Query("SELECT vid FROM FilterVideo WHERE vid = :videoId")
    fun findVideoId(videoId: String): String?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(filterVideo: FilterVideo)

    /**
     * @param type       video类型
     * @param currentTime 当前时间
     * @param expiredTime 过期时间
     * @return 删除的行数
     */
    @Query("DELETE FROM FilterVideo WHERE type = :type AND (:currentTime - modified_time) > :expiredTime")
    fun deleteExpired(
        type: String,
        currentTime: Long,
        expiredTime: Long
    ): Int
}
