/*
 * Room access to recommended-user rows, where several rows share an id and a single row is picked
 * by id plus uid. It can list, count, fetch, delete or insert them.
 */
package app.core

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface RecommendedFollowUserDao {
    @Query("SELECT * FROM RecommendedFollowUser where id = :id")
    fun getUsers(id: String): List<RecommendedFollowUser>

    @Query("DELETE FROM RecommendedFollowUser where id = :id AND uid = :uid")
    fun deleteUser(id: String, uid: String)

    /**
     * Rows that conflict with stored ones replace them.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entities: List<RecommendedFollowUser>)

    @Query("SELECT COUNT(*) FROM RecommendedFollowUser where id = :id")
    fun countUsers(id: String): Int

    @Query("SELECT * FROM RecommendedFollowUser where id = :id and uid = :uid")
    fun getUser(id: String, uid: String): RecommendedFollowUser?
}
