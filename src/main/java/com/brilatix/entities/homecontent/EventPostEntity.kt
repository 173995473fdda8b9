/*
 * Holds one event post as a flat record whose fields are all nullable, and converts it to the
 * data-layer EventPost. toDataEntity passes each constructor property into EventPost by position,
 * so the parameter order of the two types must stay aligned. No field is validated, defaulted or
 * transformed on the way. Serializable lets instances go through Java serialization, which
 * succeeds only if the concrete attendants list is itself serializable.
 */
package com.brilatix.entities.homecontent

import com.brilatix.app.data.homecontent.entities.EventPost
import java.io.Serializable

/**
 * Every property is nullable, so a missing value simply stays null. Times such as startAt,
 * displayAt and deletedAt stay raw strings and are never parsed here. address_1/address_2 and the
 * place-style fields (route, locality, administrativeArea_1) sit side by side with no rule linking
 * them.
 */
data class EventPostEntity(
    val id: Long?,
    val uuid: String?,
    val title: String?,
    val subtitle: String?,
    val description: String?,
    val imageUrl: String?,
    val address_1: String?,
    val address_2: String?,
    val city: String?,
    val state: String?,
    val zipcode: String?,
    val postalCode: String?,
    val streetNumber: String?,
    val route: String?,
    val locality: String?,
    val administrativeArea_1: String?,
    val administrativeArea_2: String?,
    val country: String?,
    val countryCode: String?,
    val formattedAddress: String?,
    val placeId: String?,
    val currencyType: String?,
    val slug: String?,
    val locale: String?,
    val phoneNumber: String?,
    val startAt: String?,
    val endAt: String?,
    val latitude: Double?,
    val longitude: Double?,
    val userCount: Int?,
    val userRating: Boolean?,
    val url: String?,
    val rsvpEnabled: Boolean?,
    val price: String?,
    val capacity: Int?,
    val directions: String?,
    val ctaUrl: String?,
    val ctaLabel: String?,
    val companyId: Long?,
    val companyUuid: String?,
    val companyName: String?,
    val remindAt: String?,
    val displayAt: String?,
    val displayEnd: String?,
    val createdAt: String?,
    val updatedAt: String?,
    val deletedAt: String?,
    val isPublished: Boolean?,
    val attendants: List<String>?
): Serializable {

    /**
     * Arguments are positional and follow the property order above. If EventPost reorders two
     * parameters of the same type, such as city and state, this still compiles but swaps their
     * values. Nulls pass through unchanged, and attendants is handed over as the same list object,
     * not a copy.
     */
    fun toDataEntity() = EventPost(
        id,
        uuid,
        title,
        subtitle,
        description,
        imageUrl,
        address_1,
        address_2,
        city,
        state,
        zipcode,
        postalCode,
        streetNumber,
        route,
        locality,
        administrativeArea_1,
        administrativeArea_2,
        country,
        countryCode,
        formattedAddress,
        placeId,
        currencyType,
        slug,
        locale,
        phoneNumber,
        startAt,
        endAt,
        latitude,
        longitude,
        userCount,
        userRating,
        url,
        rsvpEnabled,
        price,
        capacity,
        directions,
        ctaUrl,
        ctaLabel,
        companyId,
        companyUuid,
        companyName,
        remindAt,
        displayAt,
        displayEnd,
        createdAt,
        updatedAt,
        deletedAt,
        isPublished,
        attendants
    )
}
