/*
 * Room access to follow records: it counts the stored rows for one target user and logged-in user
 * pair, and inserts new rows.
 */
package app.core

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.qualevik.premium.feature.follow.record.entities.FollowRecord

@Dao
interface FollowRecordDao {
    @Query("SELECT COUNT(*) FROM FollowRecord WHERE target_user_id = :targetUserId AND login_user_id = :loginUserId")
    fun countFollowRecords(targetUserId: String, loginUserId: String): Int

    @Insert
    fun insert(followRecord: FollowRecord)
}
