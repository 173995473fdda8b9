/*
 * Holds one attachable item parsed from JSON by Moshi under the annotated key names and maps it to
 * the domain AttachableEntity. Only id is required; other properties are nullable and default to
 * an empty string or null when their key is absent.
 */
package com.brilatix.app.data.notifications.entities

import com.brilatix.app.data.homecontent.entities.User
import com.brilatix.app.data.shared.entities.Building
import com.brilatix.entities.notification.AttachableEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Attachable(

    @Json(name = "id")
    var id: Long,

    @Json(name = "__typename")
    var typename: String? = "",

    @Json(name = "building")
    var building: Building? = null,

    @Json(name = "created_at")
    var createdAt: String? = "",

    @Json(name = "description")
    var description: String? = "",

    @Json(name = "expires_at")
    var expiresAt: String? = "",

    @Json(name = "title")
    var title: String? = "",

    @Json(name = "user")
    var user: User? = null,

    ) : Serializable {
     /**
      * Nested building and user are converted only when present; a null stays null in the entity.
      */
     fun toDomainEntity(): AttachableEntity {
      return AttachableEntity(
          id,
          typename,
          building?.toDomainEntity(),
          createdAt,
          description,
          expiresAt,
          title,
          user?.toDomainEntity()
       )
      }
}
