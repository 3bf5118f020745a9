/*
 * Room access to the EmojiRecord table: inserts replace rows with a clashing primary key, and
 * getFirst returns null when the table is empty.
 */
package app.core

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.qualevik.premium.feature.emoji.db.EmojiRecord

@Dao
interface EmojiDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg emojiRecord: EmojiRecord)

    @Query("DELETE FROM EmojiRecord")
    fun deleteAll()

    @Query("SELECT * FROM EmojiRecord")
    fun getAll(): List<EmojiRecord>

    /**
     * The query has no ORDER BY, so it does not fix which row comes first.
     */
    @Query("SELECT * FROM EmojiRecord LIMIT 1")
    fun getFirst(): EmojiRecord?

    @Query("SELECT * FROM EmojiRecord WHERE is_local_file_updated = 0")
    fun getNotUpdated(): List<EmojiRecord>
}
