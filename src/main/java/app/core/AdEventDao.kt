/*
 * Room access to stored ad events: it inserts rows, reads a position's latest create_date and
 * counts ads with given actions since a time.
 */
package app.core

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.qualevik.premium.feature.advert.actionevent.AdEvent

@Dao
interface AdEventDao {
    @Insert
    fun insert(adEvent: AdEvent)

    @Query("SELECT create_date FROM AdEvent WHERE ad_pos = :adPos ORDER BY create_date DESC LIMIT 1")
    fun getLastCreateDate(adPos: String): Long

    /**
     * Repeated rows for one placement_id and response_id pair count once.
     */
    @Query("SELECT COUNT(*) FROM (SELECT DISTINCT placement_id, response_id FROM AdEvent WHERE `action` in (:actions) AND create_date > :minCreateDate) T")
    fun countDistinctActions(actions: Array<String>, minCreateDate: Long): Int
}
