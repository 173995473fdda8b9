/*
 * Room access object for the preferences table. saveResource upserts rows, readResource returns
 * copies of all rows and rejects an empty table, and rows can be toggled singly or deleted in
 * bulk.
 */
package com.brilatix.app.data.preferences.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.brilatix.app.data.preferences.database.entities.PreferencesDb

@Dao
abstract class PreferencesDao {

        /* Insert call */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        abstract fun insertPreferences(preferences: List<PreferencesDb>): List<Long>

        /**
         * With REPLACE, a row whose id already exists is overwritten, and the returned list holds
         * the row ids of the inserted rows.
         */
        fun saveResource(preferences: List<PreferencesDb>) =
            insertPreferences(preferences)

        @Query("SELECT * FROM preferences")
        abstract fun getPreferences(): List<PreferencesDb>

        fun readResource(): List<PreferencesDb> =
            getPreferences().map {
                PreferencesDb(
                    id = it.id,
                    buildingId = it.buildingId,
                    isEnabled = it.isEnabled,
                    title = it.title,
                    description = it.description
                )
            }.apply {
                // An empty table throws instead of returning an empty list, so callers see missing
                // data as a failure.
                if (this.isEmpty()) throw NullPointerException("Database does not contain required data")
            }

        @Query("UPDATE preferences SET isEnabled = :isEnabled WHERE id = :id")
        abstract fun setPreferenceEnabled(id: Long, isEnabled: Boolean)
    /**
     * Only rows with a positive id are deleted; rows with id zero or below stay.
     */
    @Query("DELETE FROM preferences WHERE id > 0")
    abstract fun clearPreferenceDatabase()
}
