/*
 * Maps rows of the shuttle_jsons table to and from ShuttleJson. Each row points by building_uuid
 * at a BuildingDb uuid, and deleting that building deletes its shuttle rows through the cascade.
 */
package com.brilatix.app.data.buildings.database.entities

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import com.brilatix.app.data.buildings.entities.ShuttleJson

@Keep
@Entity(
	tableName = "shuttle_jsons",
	foreignKeys = [
		ForeignKey(
			entity = BuildingDb::class,
			parentColumns = arrayOf("uuid"),
			childColumns = arrayOf("building_uuid"),
			onDelete = ForeignKey.CASCADE
		)
	]
)
/**
 * building_uuid is indexed, so cascade deletes and lookups by building can find child rows without
 * scanning the table.
 */
class ShuttleJsonDb(
	@PrimaryKey
	val id: Long,
	val name: String? = "",
	@ColumnInfo(name = "public_building_id")
	val publicBuildingId: Long? = 0,
	@ColumnInfo(name = "building_uuid", index = true)
	val publicBuildingUuid: String
) {
	// Only id and name come from the ShuttleJson, publicBuildingId keeps its default of 0, and the
	// uuid is "0" unless a value is passed.
	constructor(
		shuttleJson: ShuttleJson,
		publicBuildingUuid: String = "0"
	) : this(
		id = shuttleJson.id,
		name = shuttleJson.name,
		publicBuildingUuid = publicBuildingUuid
	)

	fun toDataEntity(): ShuttleJson =
		ShuttleJson(id = id, name = name, publicBuildingId = publicBuildingId)
}
