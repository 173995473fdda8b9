/*
 * Stores home-screen categories with their content items and reads them back for one building.
 * Saving inserts each category and then each of its contents as a separate item row keyed by the
 * category uuid. Reading loads every category, keeps those whose buildingUuid matches, and
 * reattaches each one's items with a query on its uuid.
 */
package com.brilatix.app.data.homecontent.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.brilatix.app.data.homecontent.database.entities.homescreen.CategoryDataDb
import com.brilatix.app.data.homecontent.database.entities.homescreen.CategoryInfoDb

@Dao
abstract class HomeScreenContentDao {

    /**
     * The result holds only the category row ids, in input order; item row ids are not returned. A
     * null or empty list inserts nothing and returns an empty list.
     */
    fun saveResource(categories: List<CategoryDataDb>?): List<Long> {
        val ids = mutableListOf<Long>()
        categories?.forEach { entry ->
            ids.add(insertHomeScreenContentEntry(entry))

            // Each item is converted and linked to its category through entry.uuid. Categories
            // with null contents store no items.
            entry.contents?.forEach {
                insertHomeScreenContentListItem(CategoryInfoDb(it.toDataEntity(), entry.uuid))
            }
        }
        return ids
    }

    fun readResource(buildingUuid: String): List<CategoryDataDb> {
        // The building filter runs in memory after all entries are loaded, not in SQL.
        return getHomeScreenContentEntry().filter { it.buildingUuid == buildingUuid }.map { entry ->
            val entryUuid = entry.uuid
            val entryAbber = entry.name
            // Items are fetched with one query per category and copied into new CategoryInfoDb
            // objects.
            val contents: List<CategoryInfoDb> = getHomeScreenContentListItemDb(entry.uuid).map {
                CategoryInfoDb(
                    it.uuid, it.active, it.type, it.title, it.subTitle, it.descriptionTitle,
                    it.imageUrl, it.startAt, it.rsvpEnabled, it.message
                )
            }

            CategoryDataDb(entryUuid, entryAbber, contents)
        }.ifEmpty {
            // No match throws. For example, entries stored only for building "A" and read with "B"
            // filter down to an empty list, which throws here.
            throw NullPointerException("Database does not contain required data")
        }
    }

    @Query("select * from home_screen_content_entries")
    abstract fun getHomeScreenContentEntry(): List<CategoryDataDb>

    @Query("select * from home_screen_content_list_items WHERE content_entry_uuid = :contentEntryUuid")
    abstract fun getHomeScreenContentListItemDb(contentEntryUuid: String): List<CategoryInfoDb>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertHomeScreenContentEntry(content: CategoryDataDb): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertHomeScreenContentListItem(content: CategoryInfoDb): Long
}
