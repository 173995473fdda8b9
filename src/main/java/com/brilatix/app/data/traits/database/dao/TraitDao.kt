/*
 * Stores and reads trait rows for a building through Room. saveResource inserts rows one at a
 * time, replacing any row with the same uuid. readResource returns a building's rows sorted by
 * order and fails when there are none.
 */
package com.brilatix.app.data.traits.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.brilatix.app.data.traits.database.DatabaseTableDescription
import com.brilatix.app.data.traits.database.entities.TraitDb

@Dao
abstract class TraitDao {

    /**
     * Returns the row ids in input order; an empty input list gives an empty result.
     */
    fun saveResource(traits: List<TraitDb>): List<Long> {
        val traitIds = mutableListOf<Long>()
        traits.forEach { item ->
            val traitId = insertTrait(item)
            traitIds.add(traitId)
        }

        return traitIds
    }

    /**
     * An empty result throws NullPointerException instead of returning an empty list, so callers
     * must catch it to treat a building with no traits as a miss.
     */
    fun readResource(buildingUuid: String): List<TraitDb> = getTraits(buildingUuid).ifEmpty { throw NullPointerException("Database does not contain required data") }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    abstract fun insertTrait(trait: TraitDb): Long

    @Query("SELECT * FROM ${DatabaseTableDescription.TRAITS_TABLE_NAME} WHERE ${DatabaseTableDescription.BUIDLING_UUID_FIELD} =:buildingUuid ORDER BY ${DatabaseTableDescription.ORDER_FIELD}")
    @Transaction
    abstract fun getTraits(buildingUuid: String): List<TraitDb>
}
