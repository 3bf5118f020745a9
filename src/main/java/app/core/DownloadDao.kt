/*
 * Declares the Room queries on download_record: insert replaces any record with the same key, so
 * queryByKey yields at most one record; getAll lists newest time first.
 */
package app.core

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The finished downloads, one record a key.
 */
@Dao
interface DownloadDao {
    @Query("SELECT * FROM download_record WHERE `key` = :key")
    fun queryByKey(key: String): List<DownloadRecord>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(record: DownloadRecord)

    @Query("DELETE FROM download_record WHERE `key` = :key")
    fun delete(key: String)

    @Query("SELECT * FROM download_record ORDER BY time DESC")
    fun getAll(): List<DownloadRecord>

    @Query("SELECT COUNT(*) FROM download_record")
    fun count(): Long
}
