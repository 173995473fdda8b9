/*
 * Holds one address with twenty-one JSON-mapped fields, all nullable and defaulting to null, and
 * copies them into an AddressEntity on request.
 */
package com.brilatix.orderahead.data.entities.address

import com.brilatix.orderahead.entities.address.AddressEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * generateAdapter = true lets Moshi find the adapter by name, AddressJsonAdapter in this package,
 * and each Json annotation gives the snake_case key for its property; the null defaults are what
 * the adapter's defaults constructor falls back to for absent keys.
 */
@JsonClass(generateAdapter = true)
data class Address(
    @Json(name = "id") val id: Long? = null,
    @Json(name = "uuid") val uuid: String? = null,
    @Json(name = "floor") val floor: String? = null,
    @Json(name = "suite") val suite: String? = null,
    @Json(name = "street_1") val street1: String? = null,
    @Json(name = "street_2") val street2: String? = null,
    @Json(name = "street_3") val street3: String? = null,
    @Json(name = "city") val city: String? = null,
    @Json(name = "state") val state: String? = null,
    @Json(name = "admin_area_1") val adminArea1: String? = null,
    @Json(name = "admin_area_2") val adminArea2: String? = null,
    @Json(name = "postal_code") val postalCode: String? = null,
    @Json(name = "country") val country: String? = null,
    @Json(name = "notes") val notes: String? = null,
    @Json(name = "owner_type") val ownerType: String? = null,
    @Json(name = "owner_id") val ownerId: String? = null,
    @Json(name = "latitude") val latitude: String? = null,
    @Json(name = "longitude") val longitude: String? = null,
    @Json(name = "created_at") val createdAt: String? = null,
    @Json(name = "updated_at") val updatedAt: String? = null,
    @Json(name = "deleted_at") val deletedAt: String? = null
) : Serializable {

    fun toDomainEntity(): AddressEntity {
        // Arguments are positional, so their order must match AddressEntity's constructor; since
        // nearly all are String?, swapping two would still compile but mix up the values.
        return AddressEntity(
            id, uuid, floor, suite, street1, street2, street3, city, state, adminArea1,
            adminArea2, postalCode, country, notes, ownerType, ownerId, latitude, longitude,
            createdAt, updatedAt, deletedAt
        )

    }
}
