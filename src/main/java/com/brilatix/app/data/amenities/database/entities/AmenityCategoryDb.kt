/*
 * Room row for a cached amenity category, convertible to and from the AmenityCategory domain
 * model. The amenities list is ignored by Room and filled only when built from a domain object or
 * by the DAO's read; toDataEntity converts it back, keeping null as null.
 */
package com.brilatix.app.data.amenities.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.brilatix.app.data.amenities.entities.AmenityCategory

@Entity(tableName = "amenityCategories")
class AmenityCategoryDb (
        @PrimaryKey(autoGenerate = true)
        var id: Long,
        var uuid: String?,
        var name: String?,
        @ColumnInfo(name = "category_weight") var categoryWeight: Int?,
        var typename: String?,
        @Ignore var amenities: List<AmenityDb>?
    )
{
    /**
     * The building whose amenities list the category was loaded for; the cached page is read per building.
     */
    @ColumnInfo(name = "building_uuid") var buildingUuid: String? = null

    /**
     * Constructor without ignored parameters, for Room; it takes no amenities and starts with id
     * 0.
     */
    constructor(
        uuid: String?,
        name: String?,
        categoryWeight: Int?,
        typename: String?
    ) : this(0, uuid, name, categoryWeight, typename, null)

    /**
     * Id 0 lets autoGenerate assign the key on insert; amenityId becomes each child AmenityDb's
     * category id and defaults to 0.
     */
    @Ignore
    constructor(amenityCategory: AmenityCategory, amenityId: Long = 0) : this(
            0,
            amenityCategory.uuid,
            amenityCategory.name,
            amenityCategory.categoryWeight,
            amenityCategory.typename,
            amenityCategory.amenities?.map{ AmenityDb(it, amenityId) }
    )

    fun toDataEntity(): AmenityCategory {
        return AmenityCategory(
            this.uuid,
            this.name,
            this.categoryWeight,
            this.typename,
            this.amenities?.map { it.toDataEntity() }
        )
    }
}
