/*
 * Holds a maxAge and a list of path strings, which default to 0 and an empty list when missing
 * from the JSON. Both are copied unchanged into a HintEntity.
 */
package com.brilatix.app.data.homecontent.entities

import com.brilatix.entities.homecontent.HintEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Hint(
    @Json(name = "maxAge") val maxAge: Int? = 0,
    @Json(name = "path") val path: List<String>? = listOf()
) : Serializable {
    fun toDomainEntity() = HintEntity(maxAge, path)
}
