package com.brilatix.app.data.buildings.entities

import com.brilatix.core.entities.building.ShuttleJsonEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ShuttleJson(
        @Json(name = "id")
        val id: Long,
        @Json(name = "name")
        val name: String? = "",
        @Json(name = "public_building_id")
        val publicBuildingId: Long? = 0L,
) : Serializable {

    /**
     * Copies every field unchanged, so a null name or building id passes through.
     */
    fun toDomainEntity() = ShuttleJsonEntity(
            id = id,
            name = name,
            publicBuildingId = publicBuildingId,
    )

}
