/*
 * A Room DAO over the restricted_push table, where each query selects rows by restricted_type.
 */
package app.core

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.alvatix.premium.fcm.folder.RestrictedPush

/**
 * Pushes held back by a restriction, grouped by restricted type.
 */
@Dao
interface FavoriteDao {
    /**
     * With Room's default conflict strategy, inserting a duplicate primary key aborts.
     */
    @Insert
    fun insert(data: RestrictedPush)

    @Query("DELETE FROM restricted_push WHERE restricted_type=:type")
    fun deleteByRestrictedType(type: String)

    @Query("SELECT * FROM restricted_push WHERE restricted_type=:type")
    fun getByRestrictedType(type: String): List<RestrictedPush>
}
