/*
 * Room queries over FollowGuideRecord rows, all scoped to one login user: a total count, a count
 * since a time, a count for one target, and an insert that replaces on conflict.
 */
package app.core

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.qualevik.premium.feature.follow.guide.entities.FollowGuideRecord

@Dao
interface FollowGuideRecordDao {
    @Query("SELECT COUNT(*) FROM FollowGuideRecord WHERE login_user_id = :loginUserId")
    fun countRecords(loginUserId: String): Int

    /**
     * create_date must be strictly greater than minOldDate, so a record stamped exactly at the
     * cutoff is not counted.
     */
    @Query("SELECT COUNT(*) FROM FollowGuideRecord WHERE login_user_id = :loginUserId AND create_date > :minOldDate")
    fun countRecordsSince(loginUserId: String, minOldDate: Long): Int

    @Query("SELECT COUNT(*) FROM FollowGuideRecord WHERE login_user_id = :loginUserId AND target_user_id = :targetUserId")
    fun countRecordsForTarget(loginUserId: String, targetUserId: String): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRecord(record: FollowGuideRecord)
}
