/*
 * Converts secondary content between the domain SecondaryContent and a Room row in
 * secondary_contents, keyed by uuid, in both directions.
 */
package com.brilatix.app.data.buildings.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brilatix.app.data.buildings.entities.SecondaryContent

@Entity(tableName = "secondary_contents")
class SecondaryContentDb constructor(
    val id: Long,
    @PrimaryKey val uuid: String,
    val name: String? = "",
    @ColumnInfo(name = "image_url") val imageUrl: String? = "",
    @ColumnInfo(name = "public_building_id") val publicBuildingId: Long? = 0L,
    @ColumnInfo(name = "building_uuid") val publicBuildingUuid: String) {

    /**
     * id and publicBuildingId are always set to 0 here; the building uuid defaults to the string
     * "0" if not given.
     */
    constructor(secondaryContent: SecondaryContent, publicBuildingUuid: String = 0L.toString()): this(
        id = 0L,
        uuid = secondaryContent.uuid,
        name = secondaryContent.name,
        imageUrl = secondaryContent.imageUrl,
        publicBuildingId = 0L,
        publicBuildingUuid = publicBuildingUuid)

    /**
     * id and publicBuildingUuid are not carried into the domain object.
     */
    fun toDataEntity(): SecondaryContent {
        return SecondaryContent(
            uuid = uuid,
            name = name,
            imageUrl = imageUrl,
            publicBuildingId = publicBuildingId)
    }
}
