/*
 * Carries a building's id, uuid, name and image URL from JSON, all nullable, and converts it field
 * for field into SignupBuildingEntity.
 */
package com.brilatix.app.data.auth.entities

import com.brilatix.entities.auth.SignupBuildingEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class SignupBuilding(
   @Json(name = "id")
   var id: Long?,

   @Json(name = "uuid")
   var uuid: String?,

   @Json(name = "name")
   var name: String?,

   @Json(name = "image_url")
   var imageUrl: String?
) : Serializable {
    /**
     * Nulls pass through unchanged.
     */
    fun toDomainEntity(): SignupBuildingEntity {
        return SignupBuildingEntity(id, uuid, name, imageUrl)
    }
}
