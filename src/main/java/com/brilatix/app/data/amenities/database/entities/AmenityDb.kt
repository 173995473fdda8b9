/*
 * Room row for a cached amenity, tied to its category through an indexed category_id column whose
 * foreign key cascades, so deleting a category row deletes its amenities. It converts to and from
 * the Amenity domain model, which holds no category link.
 */
package com.brilatix.app.data.amenities.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.brilatix.app.data.amenities.entities.Amenity

@Entity(
    tableName = "amenity",
    foreignKeys = arrayOf(
            ForeignKey(
                entity = AmenityCategoryDb::class,
                parentColumns = arrayOf("id"),
                childColumns = arrayOf("category_id"),
                onDelete = ForeignKey.CASCADE
            )
    )
)
class AmenityDb(
    @PrimaryKey
    var uuid: String,
    var name: String? = null,
    var description: String? = null,
    @ColumnInfo(name = "image_url") var imageUrl: String? = null,
    @ColumnInfo(name = "amenity_weight") var amenityWeight: Int? = null,
    @ColumnInfo(name = "user_rating") var userRating: Int? = null,
    @ColumnInfo(name = "category_id", index = true)
    var categoryId: Long? = null
) {
    // A null domain uuid becomes the empty string because the primary key is non-null; amenities
    // mapped this way share one key, so a REPLACE insert keeps only the last of them.
    @Ignore
    constructor(amenity: Amenity, amenityCategoryId: Long = 0) : this(
            amenity.uuid ?: "",
            amenity.name,
            amenity.description,
            amenity.imageUrl,
            amenity.amenityWeight,
            amenity.userRating,
            amenityCategoryId
            )

    // The category id is dropped because the domain Amenity has no field for it.
    fun toDataEntity(): Amenity {
        return Amenity(
            this.uuid ,
            this.name ,
            this.description ,
            this.imageUrl ,
            this.amenityWeight ,
            this.userRating ,
        )
    }
}
