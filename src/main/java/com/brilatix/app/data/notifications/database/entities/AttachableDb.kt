/*
 * Defines the Room row for the attachable table and maps it to and from the data-layer Attachable
 * and the domain AttachableEntity. Building and user are embedded in the same row, with column
 * prefixes building_ and attachableUser_ to keep their fields apart. Room builds rows with the
 * primary constructor. The shorter constructor is hidden from Room with @Ignore.
 */
package com.brilatix.app.data.notifications.database.entities

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import com.brilatix.app.data.homecontent.database.entities.articles.events.UserDb
import com.brilatix.app.data.notifications.entities.Attachable
import com.brilatix.app.data.shared.database.entities.BuildingDb
import com.brilatix.entities.notification.AttachableEntity

@Entity(tableName = "attachable")
class AttachableDb(
    @PrimaryKey var id: Long,
    var typename: String?,
    var createdAt: String?,
    var description: String?,
    var expiresAt: String?,
    var title: String?,
    @Embedded(prefix = "building_") var building: BuildingDb?,
    @Embedded(prefix = "attachableUser_") var user: UserDb?,
) {

    /**
     * Leaves building and user null, which suits callers that only have the scalar fields.
     */
    @Ignore
    constructor(
        id: Long,
        typename: String?,
        createdAt: String?,
        description: String?,
        expiresAt: String?,
        title: String?
    ) : this(id, typename, createdAt, description, expiresAt, title, null, null)

    /**
     * Building and user are converted only when present; null stays null.
     */
    constructor(attachable: Attachable) : this(
        id = attachable.id,
        typename = attachable.typename,
        createdAt = attachable.createdAt,
        description = attachable.description,
        expiresAt = attachable.expiresAt,
        title = attachable.title,
        building = attachable.building?.let { BuildingDb(it) },
        user = attachable.user?.let { UserDb(it) }
    )

    /**
     * Scalar fields are copied unchanged. Building and user are converted only when present, so
     * null stays null.
     */
    fun toDataEntity() = Attachable(
        id = id,
        typename = typename,
        createdAt = createdAt,
        description = description,
        expiresAt = expiresAt,
        title = title,
        building = building?.toDataEntity(),
        user = user?.toDataEntity()
    )

    fun toDomainEntity() = AttachableEntity(
        id = id,
        typename = typename,
        createdAt = createdAt,
        description = description,
        expiresAt = expiresAt,
        title = title,
        building =  building?.toDomainEntity(),
        user =  user?.toDomainEntity()
    )
}
