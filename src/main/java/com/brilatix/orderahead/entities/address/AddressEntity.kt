package com.brilatix.orderahead.entities.address

import com.brilatix.orderahead.data.entities.address.Address
import java.io.Serializable

/**
 * Domain-side copy of an address, Serializable so it can travel in a Bundle or Intent. Every field
 * is nullable and defaults to null, so partial server data maps without failing.
 */
data class AddressEntity(
    val id: Long? = null,
    val uuid: String? = null,
    val floor: String? = null,
    val suite: String? = null,
    val street1: String? = null,
    val street2: String? = null,
    val street3: String? = null,
    val city: String? = null,
    val state: String? = null,
    val adminArea1: String? = null,
    val adminArea2: String? = null,
    val postalCode: String? = null,
    val country: String? = null,
    val notes: String? = null,
    val ownerType: String? = null,
    val ownerId: String? = null,
    val latitude: String? = null,
    val longitude: String? = null,
    val createdAt: String? = null,
    val updatedAt: String? = null,
    val deletedAt: String? = null
) : Serializable {

    /**
     * Arguments are positional and must keep the same order as the Address constructor.
     */
    fun toDataEntity() =
        Address(
            id,
            uuid,
            floor,
            suite,
            street1,
            street2,
            street3,
            city,
            state,
            adminArea1,
            adminArea2,
            postalCode,
            country,
            notes,
            ownerType,
            ownerId,
            latitude,
            longitude,
            createdAt,
            updatedAt,
            deletedAt
        )
}
