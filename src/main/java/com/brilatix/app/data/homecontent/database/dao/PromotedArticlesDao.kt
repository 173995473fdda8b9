/*
 * Thin Room wrappers for the promoted-items row of a building. saveResource inserts with REPLACE
 * and returns the row id, and readResource returns the building's row or null when none is stored.
 */
package com.brilatix.app.data.homecontent.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.brilatix.app.data.homecontent.database.entities.homescreen.PromotedCategoryInfoDb

@Dao
abstract class PromotedArticlesDao {

    fun saveResource(resource: PromotedCategoryInfoDb) = insertArticle(resource)

    fun readResource(buildingUuid: String) = getArticle(buildingUuid)

    /**
     * LIMIT 1 keeps the first row if a building has several.
     */
    @Query("select * from home_screen_content_list_promoted_items WHERE buildingUuid = :buildingUuid LIMIT 1")
    abstract fun getArticle(buildingUuid: String): PromotedCategoryInfoDb?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertArticle(content: PromotedCategoryInfoDb): Long
}
