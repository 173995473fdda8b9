/*
 * Room entity for the building table that maps between the JSON-facing Building, the stored row
 * and the domain BuildingEntity. The theme is embedded as theme_-prefixed columns of the same row
 * rather than kept in a separate table. userId exists only in the row and is dropped by both
 * outward conversions.
 */
package com.brilatix.app.data.shared.database.entities

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.brilatix.app.data.shared.entities.Building
import com.brilatix.app.data.theme.database.entities.ThemeDb
import com.brilatix.entities.shared.BuildingEntity

@Entity(tableName = "building")
class BuildingDb(
    @PrimaryKey
    @ColumnInfo(name = const_id)
    val id: Long,
    @ColumnInfo
    val uuid: String?,
    @ColumnInfo
    val name: String?,
    @ColumnInfo
    val locale: String?,
    @ColumnInfo(name = const_image_url)
    val imageUrl: String?,
    @ColumnInfo(name = const_currency_type)
    val currencyType: String?,
    @ColumnInfo(name = const_street_number)
    val streetNumber: String?,
    @ColumnInfo
    val route: String?,
    @ColumnInfo
    val timezone: String?,
    @ColumnInfo(name = const_typename)
    val typename: String?,
    @ColumnInfo(name = const_user_id)
    val userId: Long = 0L,
    @Embedded(prefix = "theme_")
    val theme: ThemeDb?,
) {

    @Ignore
    constructor(
        id: Long,
        uuid: String?,
        name: String?,
        locale: String?,
        imageUrl: String?,
        currencyType: String?,
        streetNumber: String?,
        route: String?,
        timezone: String?,
        typename: String?,
        userId: Long,
    ) : this(
        id,
        uuid, name, locale, imageUrl,
        currencyType, streetNumber, route, timezone, typename,
        userId, null
    )

    /**
     * Builds a row from the network model, mapping buildingId to the primary key and converting
     * the theme only when one is present; userId defaults to 0 when the caller gives none.
     */
    constructor(
        building: Building,
        userId: Long = 0L,
    ) : this(
        building.buildingId,
        building.uuid, building.name, building.locale, building.imageUrl,
        building.currencyType, building.streetNumber, building.route, building.timezone, building.typename,
        userId, building.theme?.let { ThemeDb(it) }
    )

    /**
     * Arguments are positional, so their order must match Building's constructor; the theme is
     * converted only when present.
     */
    fun toDataEntity() =
        Building(
            id,
            uuid, name, locale, imageUrl,
            currencyType, streetNumber, route, timezone, typename,
            theme?.toDataEntity()
        )

    fun toDomainEntity() =
        BuildingEntity(
            id,
            uuid, name, locale, imageUrl, currencyType,
            streetNumber, route, timezone, typename, theme?.toDomainEntity()
        )
}
