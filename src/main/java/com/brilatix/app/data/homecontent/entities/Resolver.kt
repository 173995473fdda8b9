/*
 * Carries the six values ResolverJsonAdapter reads and writes, and copies them unchanged, in
 * declaration order, into a ResolverEntity. Defaults apply only when a key is missing from the
 * JSON; an explicit null stays null.
 */
package com.brilatix.app.data.homecontent.entities

import com.brilatix.entities.homecontent.ResolverEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Resolver(
    @Json(name = "parentType")
    val parentType: String? = "",
    @Json(name = "fieldName")
    val fieldName: String? = "",
    @Json(name = "returnType")
    val returnType: String? = "",
    @Json(name = "startOffset")
    val startOffset: Long? = 0L,
    @Json(name = "duration")
    val duration: Long? = 0L,
    @Json(name = "path")
    val path: List<String?>? = emptyList()
): Serializable {

    fun toDomainEntity(): ResolverEntity {
        return ResolverEntity(parentType, fieldName, returnType, startOffset, duration, path)
    }
}
