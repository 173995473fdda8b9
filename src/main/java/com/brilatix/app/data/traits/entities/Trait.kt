/*
 * Holds one trait record parsed from JSON by Moshi and converts it to the domain TraitEntity. Only
 * uuid is required. The other fields take their defaults (empty string, false, 0 or null) when
 * their key is absent, but a key sent as explicit null leaves the field null. Being Serializable,
 * it can also pass through Java serialization.
 */
package com.brilatix.app.data.traits.entities

import com.brilatix.entities.trait.TraitEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * The JSON key company_types fills companyNames, so the Kotlin name differs from the wire name.
 */
@JsonClass(generateAdapter = true)
data class Trait(
    @Json(name = "uuid")
    val uuid: String,
    @Json(name = "type")
    val type: String? = "",
    @Json(name = "name")
    val name: String? = "",
    @Json(name = "url")
    val url: String? = "",
    @Json(name = "icon")
    val icon: String? = "",
    @Json(name = "text")
    val text: String? = "",
    @Json(name = "_type")
    val _type: String? = "",
    @Json(name = "modal")
    val modal: Boolean? = false,
    @Json(name = "order")
    val order: Int? = 0,
    @Json(name = "route")
    val route: String? = "",
    @Json(name = "vertical")
    val vertical: String? = "",
    @Json(name = "max_version")
    val maxVersion: String? = "",
    @Json(name = "min_version")
    val minVersion: String? = "",
    @Json(name = "utility_name")
    val utilityName: String? = "",
    @Json(name = "app_instance_uuid")
    val appInstanceUuid: String? = null,
    @Json(name = "company_types")
    val companyNames: List<String>? = null
) : Serializable {

    fun toDomainEntity(): TraitEntity {
        // Copies every field by name with no conversion, so nulls and defaults carry over
        // unchanged.
        return TraitEntity(
            uuid = uuid,
            type = type,
            name = name,
            url = url,
            icon = icon,
            text = text,
            vertical = vertical,
            route = route,
            order = order,
            _type = _type,
            utilityName = utilityName,
            modal = modal,
            appInstanceUuid = appInstanceUuid,
            companyNames = companyNames,
            maxVersion = maxVersion,
            minVersion = minVersion
        )
    }
}
