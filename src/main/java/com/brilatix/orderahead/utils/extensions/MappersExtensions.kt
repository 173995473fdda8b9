package com.brilatix.orderahead.utils.extensions

import com.brilatix.core.entities.building.BuildingEntity
import com.brilatix.orderahead.entities.address.AddressEntity

/**
 * Copies building location fields one-to-one into an address. Fields not listed here keep
 * AddressEntity's defaults.
 */
fun BuildingEntity.toAddressEntity() = AddressEntity(
    id = id,
    uuid = uuid,
    address = address,
    address1 = address1,
    address2 = address2,
    city = city,
    state = state,
    administrativeArea1 = administrativeArea1,
    administrativeArea2 = administrativeArea2,
    postalCode = postalCode,
    country = country,
    latitude = latitude,
    longitude = longitude
)
