/*
 * Carries a version and a Hint list, converting both into a CacheControlEntity.
 */
package com.brilatix.app.data.homecontent.entities

import com.brilatix.entities.homecontent.CacheControlEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CacheControl(
    @Json(name = "version") val version: Int? = 0,
    @Json(name = "hints") val hints: List<Hint>? = listOf()
) : Serializable {
    fun toDomainEntity(): CacheControlEntity{
        return CacheControlEntity(version = version, hints = hints?.map { it.toDomainEntity() })
    }
}
