/*
 * Room access to the liked-video table, for adding, removing and reading every row.
 */
package app.core

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface LikedVideoDao {
    /**
     * Inserting an id that is already stored keeps the old row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(vararg videos: LikedVideo)

    @Delete
    fun delete(video: LikedVideo)

    @Query("SELECT * FROM likedvideo")
    fun getAll(): List<LikedVideo>
}
