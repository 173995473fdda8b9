/*
 * Caches amenity categories and their amenities in Room and reads them back for one building.
 * saveResource inserts each category, then uses the row id it gets back as the category_id of
 * every amenity in that category. readResource loads the categories, keeps those matching the
 * building, and reattaches the amenities by category id. The category's amenities list is ignored
 * by Room, so it is stored and restored only through these two methods.
 */
package com.brilatix.app.data.amenities.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.brilatix.app.data.amenities.database.entities.AmenityCategoryDb
import com.brilatix.app.data.amenities.database.entities.AmenityDb

@Dao
abstract class AmenityDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAmenity(amenity: AmenityDb): Long

    @Query("select * from amenityCategories")
    abstract fun getAmenityCategories(): List<AmenityCategoryDb>

    @Query("select * from amenity WHERE category_id = :category_id")
    abstract fun getAmenitiesByCategory(category_id: Long): List<AmenityDb>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAmenityCategory(amenityCategory: AmenityCategoryDb): Long

    /**
     * Each amenity is rebuilt through its data entity so its category_id points at the id just
     * returned for its category; a null amenities list inserts none. Ids come back in input order.
     */
    fun saveResource(categories: List<AmenityCategoryDb>): List<Long> {
        val ids = ArrayList<Long>()
        categories.forEach { category ->
            val categoryId = insertAmenityCategory(category)
            ids.add(categoryId)
            category.amenities?.forEach { amenity ->
                insertAmenity(AmenityDb(amenity.toDataEntity(), categoryId))
            }
        }
        return ids
    }

    fun readResource(buildingUuid: String): List<AmenityCategoryDb> {
        // Every cached category is loaded and filtered in memory; each match then costs one more
        // query for its amenities.
        val resource = getAmenityCategories().filter { it.buildingUuid == buildingUuid }.map { category ->
            AmenityCategoryDb(
                category.id,
                category.uuid,
                category.name,
                category.categoryWeight,
                category.typename,
                getAmenitiesByCategory(category.id)
            )
        }
        // A building without cached categories is reported as an exception rather than an empty
        // list, so callers must treat a thrown NullPointerException as "no cached data".
        if (resource.isEmpty()) {
            throw NullPointerException("Database does not contain required data")
        }
        return resource
    }
}
