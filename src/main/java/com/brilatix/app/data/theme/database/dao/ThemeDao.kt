/*
 * Room DAO for the theme table. It saves a theme by replacing any row with the same theme_id,
 * reads the theme for one building, and empties the table.
 */
package com.brilatix.app.data.theme.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.brilatix.app.data.theme.database.entities.ThemeDb

@Dao
abstract class ThemeDao {

    /**
     * Returns the row id. An existing row with this theme_id is replaced, building_uuid included.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertTheme(theme: ThemeDb): Long

    /**
     * Returns the first matching row only; null for a building without a stored theme.
     */
    @Transaction @Query("select * from theme WHERE building_uuid = :buildingUuid LIMIT 1")
    abstract fun getTheme(buildingUuid: String?): ThemeDb?

    fun saveResource(theme: ThemeDb) = insertTheme(theme)

    fun readResource(buildingUuid: String) = getTheme(buildingUuid)

    /**
     * Removes every stored theme, whichever building it belongs to.
     */
    @Query("delete from theme")
    abstract fun clearThemeDatabase()
}
