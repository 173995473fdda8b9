/*
 * Maps the JSON key path to a nullable string and copies it into UploadImageResponseEntity for the
 * domain layer.
 */
package com.brilatix.app.data.userinfo.entities

import com.brilatix.entities.userinfo.UploadImageResponseEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class UploadImageResponse(
    @Json(name = "path")
    val path: String? = null
) : Serializable {
    fun toDomainEntity(): UploadImageResponseEntity = UploadImageResponseEntity(
        path = path
    )
}
