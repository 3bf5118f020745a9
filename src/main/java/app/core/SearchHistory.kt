/*
 * Room row for one search query, keyed by the query text and stamped with its update time.
 */
package app.core

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class SearchHistory(
    @PrimaryKey val query: String,
    @ColumnInfo(name = "updated_time") val updatedTime: Long = System.currentTimeMillis()
)
