/*
 * Holds one vendor's settings as a serializable object and converts it to the data-layer Vendor.
 * Each scalar, string and list field is passed straight through unchanged. The two nested
 * collections, UI enablements and hours of operation, are converted through their own toDataEntity
 * methods.
 */
package com.brilatix.orderahead.entities.vendor

import com.brilatix.orderahead.data.entities.vendor.DisplayInfo
import com.brilatix.orderahead.data.entities.vendor.Vendor
import java.io.Serializable

/**
 * Every property is nullable, so a partly filled vendor can be built and converted without error.
 * Java serialization also walks the nested displayInfo, uiEnablementsEntity and
 * hoursOfOperationEntities values, so those objects must be serializable when non-null or writing
 * this object throws.
 */
data class VendorEntity(
    val menuIds: List<String>?,
    val companyId: Int?,
    val companyUuid: String?,
    val address: String?,
    val directions: String?,
    val tagline: String?,
    val heroImageUrl: String?,
    val logoUrl: String?,
    val externalId: String?,
    val convenienceFeePercent: String?,
    val displayInfo: DisplayInfo?,
    val phone: String?,
    val timezone: String?,
    val isOpen: Boolean?,
    val latitude: Double?,
    val longitude: Double?,
    val acceptedOrderTypes: List<String>?,
    val currency: String?,
    val deliveryFee: Int?,
    val serviceFeeFlat: Int?,
    val serviceFeePercent: String?,
    val deliveryRadius: String?,
    val minimumDeliveryAmount: Int?,
    val taxRate: String?,
    val tippingEnabled: Boolean?,
    val pickupAvailabilityInterval: Int?,
    val deliveryWaitTime: Int?,
    val pickupWaitTime: Int?,
    val pickupEnabled: Boolean?,
    val deliveryEnabled: Boolean?,
    val uiEnablementsEntity: UiEnablementsEntity?,
    val hoursOfOperationEntities: List<HoursOfOperationEntity>?
) : Serializable {

    /**
     * Fields are matched by name, and displayInfo is passed as the same instance. A null nested
     * value stays null through the safe calls. An empty hours list maps to an empty list, and a
     * list of three entries gives three converted entries in the same order.
     */
    fun toDataEntity() = Vendor(
        menuIds = menuIds,
        companyId = companyId,
        companyUuid = companyUuid,
        address = address,
        directions = directions,
        tagline = tagline,
        heroImageUrl = heroImageUrl,
        logoUrl = logoUrl,
        externalId = externalId,
        convenienceFeePercent = convenienceFeePercent,
        displayInfo = displayInfo,
        phone = phone,
        timezone = timezone,
        isOpen = isOpen,
        latitude = latitude,
        longitude = longitude,
        acceptedOrderTypes = acceptedOrderTypes,
        currency = currency,
        deliveryFee = deliveryFee,
        serviceFeeFlat = serviceFeeFlat,
        serviceFeePercent = serviceFeePercent,
        deliveryRadius = deliveryRadius,
        minimumDeliveryAmount = minimumDeliveryAmount,
        taxRate = taxRate,
        tippingEnabled = tippingEnabled,
        pickupAvailabilityInterval = pickupAvailabilityInterval,
        deliveryWaitTime = deliveryWaitTime,
        pickupWaitTime = pickupWaitTime,
        pickupEnabled = pickupEnabled,
        deliveryEnabled = deliveryEnabled,
        uiEnablements = uiEnablementsEntity?.toDataEntity(),
        hoursOfOperation = hoursOfOperationEntities?.map { it.toDataEntity() }
    )
}
