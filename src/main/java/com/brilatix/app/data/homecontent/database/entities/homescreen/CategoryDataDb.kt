/*
 * Persists a home-screen category row and converts it to and from CategoryData. The item list is
 * not a column, so contents has to be stored and reloaded through CategoryInfoDb separately.
 */
package com.brilatix.app.data.homecontent.database.entities.homescreen

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.brilatix.app.data.homecontent.entities.CategoryData

@Entity(tableName = "home_screen_content_entries")
class CategoryDataDb(
    @PrimaryKey
    var uuid: String = "",
    var name: String? = "",
    @Ignore
    var contents: List<CategoryInfoDb>? = emptyList()
) {
    /**
     * The building whose home content the category was loaded for; the cached first page is read per building.
     */
    @ColumnInfo(name = "building_uuid") var buildingUuid: String? = null

    @Ignore
    constructor(uuid: String, name: String?) : this(uuid, name, emptyList())

    /**
     * Items are converted without an entry uuid, and buildingUuid stays null, so both hold their
     * defaults until they are set.
     */
    @Ignore
    constructor(categoryData: CategoryData) : this(
        categoryData.uuid ?: "",
        categoryData.name,
        categoryData.contents?.map { CategoryInfoDb(it) }
    )

    /**
     * buildingUuid is dropped, and a null contents list stays null.
     */
    fun toDataEntity(): CategoryData =
        CategoryData(
            uuid,
            name,
            contents?.map { it.toDataEntity() }
        )
}
