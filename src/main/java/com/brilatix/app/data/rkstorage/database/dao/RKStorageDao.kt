/*
 * Room data-access object for the rkstorage table: generated queries read, replace and clear rows,
 * while two concrete wrappers add an emptiness check on reads and pass writes straight through.
 */
package com.brilatix.app.data.rkstorage.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.brilatix.app.data.rkstorage.database.entities.RKStorageDb

@Dao
abstract class RKStorageDao {

    @Query("SELECT * FROM rkstorage")
    abstract fun getValues(): List<RKStorageDb>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertValue(value: RKStorageDb): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertValues(values: List<RKStorageDb>): List<Long>

    /**
     * Copies each row into a fresh RKStorageDb and throws NullPointerException when the table is
     * empty, so callers must handle that case.
     */
    fun readResource(): List<RKStorageDb> {
        val map = getValues().map { RKStorageDb(it.key, it.value) }
        if (map.isEmpty()) {
            throw NullPointerException("Database does not contain required data")
        }
        return map
    }

    fun saveResource(values: List<RKStorageDb>): List<Long> {
        return insertValues(values)
    }

    @Query("DELETE FROM rkstorage")
    abstract fun clearRKStorageDatabase()
}
