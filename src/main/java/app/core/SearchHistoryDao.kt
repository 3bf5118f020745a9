/*
 * Room access to stored search queries: reads them newest first and inserts or deletes single
 * rows.
 */
package app.core

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SearchHistoryDao {

    @Query("select `query` from SearchHistory order by updated_time desc")
    fun getAllQueries(): List<String>

    /**
     * Substring match: the argument is wrapped in % wildcards, so "cat" matches "bobcat".
     */
    @Query("select `query` from SearchHistory where `query` like '%' || :query || '%' order by updated_time desc")
    fun searchQueries(query: String): List<String>

    /**
     * REPLACE on the query primary key means re-adding a query overwrites its row with the new
     * time, moving it to the top.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(searchHistory: SearchHistory)

    @Delete
    fun delete(searchHistory: SearchHistory)
}
