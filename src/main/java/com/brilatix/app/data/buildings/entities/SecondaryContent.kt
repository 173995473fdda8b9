package com.brilatix.app.data.buildings.entities

import com.brilatix.core.entities.building.SecondaryContentEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * uuid has no default, so JSON without "uuid" fails to parse; the other fields fall back to empty
 * or 0.
 */
@JsonClass(generateAdapter = true)
data class SecondaryContent(
	@Json(name = "uuid")
	val uuid: String,
	@Json(name = "name")
	val name: String? = "",
	@Json(name = "image_url")
	val imageUrl: String? = "",
	@Json(name = "public_building_id")
	val publicBuildingId: Long? = 0
) : Serializable {
	/**
	 * Copies every field unchanged, nulls included.
	 */
	fun toDomainEntity(): SecondaryContentEntity = SecondaryContentEntity(
		uuid = uuid,
		name = name,
		imageUrl = imageUrl,
		publicBuildingId = publicBuildingId
	)
}
