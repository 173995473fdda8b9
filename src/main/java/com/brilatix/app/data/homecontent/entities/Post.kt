/*
 * Wraps an optional PostData under the JSON key "data" and maps it to a PostEntity, with null data
 * when the key is absent.
 */
package com.brilatix.app.data.homecontent.entities

import com.brilatix.entities.homecontent.PostEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Post(
    @Json(name = "data") val data: PostData? = null
) : Serializable {
    fun toDomainEntity(): PostEntity =
        PostEntity(data = data?.toDomainEntity())
}
