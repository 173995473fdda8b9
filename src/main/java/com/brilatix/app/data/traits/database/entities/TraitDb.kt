/*
 * Maps a Trait to a Room row tagged with the building it belongs to, and back again. The uuid
 * alone is the primary key, so with the DAO's REPLACE strategy a trait saved for a second building
 * overwrites its row for the first. buildingUuid is the column the DAO filters on.
 */
package com.brilatix.app.data.traits.database.entities

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.brilatix.app.data.traits.database.DatabaseTableDescription
import com.brilatix.app.data.traits.entities.Trait

/**
 * Only uuid and buildingUuid are non-null. Columns other than uuid, type, name and buildingUuid
 * default to an empty string, false or 0 when not passed.
 */
@Entity(tableName = DatabaseTableDescription.TRAITS_TABLE_NAME)
class TraitDb(
    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = DatabaseTableDescription.UUID_FIELD)
    @NonNull
    var uuid: String,

    @ColumnInfo(name = DatabaseTableDescription.TYPE_FIELD)
    var type: String?,

    @ColumnInfo(name = DatabaseTableDescription.NAME_FIELD)
    var name: String?,

    @ColumnInfo(name = DatabaseTableDescription.URL_FIELD)
    var url: String? = "",

    @ColumnInfo(name = DatabaseTableDescription.ICON_FIELD)
    var icon: String? = "",

    @ColumnInfo(name = DatabaseTableDescription.TEXT_FIELD)
    var text: String? = "",

    @ColumnInfo(name = DatabaseTableDescription.ADDITIONAL_TYPE_FIELD)
    var additionalType: String? = "",

    @ColumnInfo(name = DatabaseTableDescription.MODAL_FIELD)
    var modal: Boolean? = false,

    @ColumnInfo(name = DatabaseTableDescription.ORDER_FIELD)
    var order: Int? = 0,

    @ColumnInfo(name = DatabaseTableDescription.ROUTE_FIELD)
    var route: String? = "",

    @ColumnInfo(name = DatabaseTableDescription.VERTICAL_FIELD)
    var vertical: String? = "",

    @ColumnInfo(name = DatabaseTableDescription.MAX_VERSION_FIELD)
    var maxVersion: String? = "",

    @ColumnInfo(name = DatabaseTableDescription.MIN_VERSION_FIELD)
    var minVersion: String? = "",

    @ColumnInfo(name = DatabaseTableDescription.UTILITY_NAME_FIELD)
    var utilityName: String? = "",

    @NonNull
    @ColumnInfo(name = DatabaseTableDescription.BUIDLING_UUID_FIELD)
    var buildingUuid: String
) {

    // Copies each Trait field to the column of the same name, except that Trait's _type goes into
    // additionalType. The building uuid is supplied by the caller, not read from the trait.
    constructor(trait: Trait, buildingUuid: String) : this (
        uuid = trait.uuid,
        type = trait.type,
        name = trait.name,
        url = trait.url,
        icon = trait.icon,
        text = trait.text,
        additionalType = trait._type,
        modal = trait.modal,
        order = trait.order,
        route = trait.route,
        vertical = trait.vertical,
        maxVersion = trait.maxVersion,
        minVersion = trait.minVersion,
        utilityName = trait.utilityName,
        buildingUuid = buildingUuid
    )

    // Reverses the secondary constructor, mapping additionalType back to _type. buildingUuid is
    // dropped, so a round trip through these two methods loses which building the row was stored
    // for.
    fun toDataEntity(): Trait = Trait(
        uuid = uuid,
        type = type,
        name = name,
        url = url,
        icon = icon,
        text = text,
        _type = additionalType,
        modal = modal,
        order = order,
        route = route,
        vertical = vertical,
        maxVersion = maxVersion,
        minVersion = minVersion,
        utilityName = utilityName
    )
}
