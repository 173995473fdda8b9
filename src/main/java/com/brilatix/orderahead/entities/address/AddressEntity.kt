package com.brilatix.orderahead.entities.address

import com.brilatix.orderahead.data.entities.address.Address
import java.io.Serializable

/**
 * Domain-side copy of an address, Serializable so it can travel in a Bundle or Intent. Every field
 * is nullable, so partial server data maps without failing.
 */
data class AddressEntity(
    val id: Long?,
    val uuid: String?,
    val floor: String?,
    val suite: String?,
    val street1: String?,
    val street2: String?,
    val street3: String?,
    val city: String?,
    val state: String?,
    val adminArea1: String?,
    val adminArea2: String?,
    val postalCode: String?,
    val country: String?,
    val notes: String?,
    val ownerType: String?,
    val ownerId: String?,
    val latitude: String?,
    val longitude: String?,
    val createdAt: String?,
    val updatedAt: String?,
    val deletedAt: String?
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
