/*
 * Pairs optional tracing and cache-control details, both null when absent from the JSON. Maps them
 * to an ExtensionsEntity and passes null through for whichever part is missing.
 */
package com.brilatix.app.data.homecontent.entities

import com.brilatix.entities.homecontent.ExtensionsEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Extension(
    @Json(name = "tracing") val tracing: Tracing? = null,
    @Json(name = "cacheControl") val cacheControl: CacheControl? = null
) : Serializable {
    fun toDomainEntity() = ExtensionsEntity(
        tracing?.toDomainEntity(),
        cacheControl?.toDomainEntity()
    )
}
