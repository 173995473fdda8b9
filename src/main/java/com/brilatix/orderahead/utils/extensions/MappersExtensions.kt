/*
 * Copies a building's ids, address lines, regions and coordinates into an AddressEntity; address,
 * address1 and address2 become street1 to street3.
 */
package com.brilatix.orderahead.utils.extensions

import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.orderahead.entities.address.AddressEntity

fun BuildingEntity.toAddressEntity() = AddressEntity(
    id = id,
    uuid = uuid,
    street1 = address,
    street2 = address1,
    street3 = address2,
    city = city,
    state = state,
    adminArea1 = administrativeArea1,
    adminArea2 = administrativeArea2,
    postalCode = postalCode,
    country = country,
    latitude = latitude,
    longitude = longitude
)
