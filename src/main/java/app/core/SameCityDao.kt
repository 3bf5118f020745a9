/*
 * Room DAO for cached cities, where the selected city carries is_selected = 1. Selection is
 * changed by clearing every flag and then setting it on rows with a given name.
 */
package app.core

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.qualevik.premium.feature.samecity.entities.SameCity

@Dao
abstract class SameCityDao {
  /**
   * A row with a conflicting key is replaced whole, including its is_selected value.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  abstract fun insertCities(cities: List<SameCity>)

  @Query("SELECT * FROM SameCity WHERE is_selected = 1")
  abstract fun getSelectedCity(): SameCity?

  @Query("SELECT * FROM SameCity")
  abstract fun getAllCities(): List<SameCity>

  @Query("UPDATE SameCity SET is_selected = 0")
  abstract fun clearSelection()

  @Query("UPDATE SameCity SET is_selected = 1 WHERE name = :name")
  abstract fun selectCity(name: String)
}
