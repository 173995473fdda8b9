package com.brilatix.app.data.homecontent.entities

import com.brilatix.entities.homecontent.EventPostEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * With generateAdapter = true, Moshi uses a dedicated adapter for this class. A key missing from
 * the JSON leaves its property at the constructor default: an empty string, 0, 0.0 or false for
 * most properties, and null for ctaLabel, the three company properties and attendants. A key
 * present with an explicit null still gives null, because every property type is nullable. So code
 * that reads these properties must handle both the default and null. For example, a payload
 * without "price" yields an empty string, while "price": null yields null. The class implements
 * Serializable, so any new property must use a type that can be serialized too.
 */
@JsonClass(generateAdapter = true)
data class EventPost(
    @Json(name = "id")
    val id: Long?,

    @Json(name = "uuid")
    val uuid: String? = "",

    @Json(name = "title")
    val title: String? = "",

    @Json(name = "subtitle")
    val subtitle: String? = "",

    @Json(name = "description")
    val description: String? = "",

    @Json(name = "image_url")
    val imageUrl: String? = "",

    @Json(name = "address_1")
    val address_1: String? = "",

    @Json(name = "address_2")
    val address_2: String? = "",

    @Json(name = "city")
    val city: String? = "",

    @Json(name = "state")
    val state: String? = "",

    @Json(name = "zipcode")
    val zipcode: String? = "",

    @Json(name = "postal_code")
    val postalCode: String? = "",

    @Json(name = "street_number")
    val streetNumber: String? = "",

    @Json(name = "route")
    val route: String? = "",

    @Json(name = "locality")
    val locality: String? = "",

    @Json(name = "administrative_area_1")
    val administrativeArea_1: String? = "",

    @Json(name = "administrative_area_2")
    val administrativeArea_2: String? = "",

    @Json(name = "country")
    val country: String? = "",

    @Json(name = "country_code")
    val countryCode: String? = "",

    @Json(name = "formatted_address")
    val formattedAddress: String? = "",

    @Json(name = "place_id")
    val placeId: String? = "",

    @Json(name = "currency_type")
    val currencyType: String? = "",

    @Json(name = "slug")
    val slug: String? = "",

    @Json(name = "locale")
    val locale: String? = "",

    @Json(name = "phone_number")
    val phoneNumber: String? = "",

    @Json(name = "start_at")
    val startAt: String? = "",

    @Json(name = "end_at")
    val endAt: String? = "",

    @Json(name = "latitude")
    val latitude: Double? = 0.0,

    @Json(name = "longitude")
    val longitude: Double? = 0.0,

    @Json(name = "user_count")
    val userCount: Int? = 0,

    @Json(name = "user_rating")
    val userRating: Boolean? = false,

    @Json(name = "url")
    val url: String? = "",

    @Json(name = "rsvp_enabled")
    val rsvpEnabled: Boolean? = false,

    @Json(name = "price")
    val price: String? = "",

    @Json(name = "capacity")
    val capacity: Int? = 0,

    @Json(name = "directions")
    val directions: String? = "",

    @Json(name = "cta_url")
    val ctaUrl: String? = "",

    @Json(name = "cta_label")
    val ctaLabel: String? = null,

    @Json(name = "company_id")
    val companyId: Long? = null,

    @Json(name = "company_uuid")
    val companyUuid: String? = null,

    @Json(name = "company_name")
    val companyName: String? = null,

    @Json(name = "remind_at")
    val remindAt: String? = "",

    @Json(name = "display_at")
    val displayAt: String? = "",

    @Json(name = "display_end")
    val displayEnd: String? = "",

    @Json(name = "created_at")
    val createdAt: String? = "",

    @Json(name = "updated_at")
    val updatedAt: String? = "",

    @Json(name = "deleted_at")
    val deletedAt: String? = "",

    @Json(name = "is_published")
    val isPublished: Boolean? = false,

    @Json(name = "attendants")
    val attendants: List<String>? = null,
) : Serializable {
    // Passes every property by name, one to one, with no defaults filled in and no nulls replaced,
    // so an empty string or a null reaches the domain entity exactly as parsed. Naming each
    // argument keeps the mapping correct even if the two constructors list their parameters in
    // different orders. A property added to EventPost reaches the domain only after it is also
    // added here and to EventPostEntity.
    fun toDomainEntity(): EventPostEntity = EventPostEntity(
        id = id,
        uuid = uuid,
        title = title,
        subtitle = subtitle,
        description = description,
        imageUrl = imageUrl,
        address_1 = address_1,
        address_2 = address_2,
        city = city,
        state = state,
        zipcode = zipcode,
        postalCode = postalCode,
        streetNumber = streetNumber,
        route = route,
        locality = locality,
        administrativeArea_1 = administrativeArea_1,
        administrativeArea_2 = administrativeArea_2,
        country = country,
        countryCode = countryCode,
        formattedAddress = formattedAddress,
        placeId = placeId,
        currencyType = currencyType,
        slug = slug,
        locale = locale,
        phoneNumber = phoneNumber,
        startAt = startAt,
        endAt = endAt,
        latitude = latitude,
        longitude = longitude,
        userCount = userCount,
        userRating = userRating,
        url = url,
        rsvpEnabled = rsvpEnabled,
        price = price,
        capacity = capacity,
        directions = directions,
        ctaUrl = ctaUrl,
        ctaLabel = ctaLabel,
        companyId = companyId,
        companyUuid = companyUuid,
        companyName = companyName,
        remindAt = remindAt,
        displayAt = displayAt,
        displayEnd = displayEnd,
        createdAt = createdAt,
        updatedAt = updatedAt,
        deletedAt = deletedAt,
        isPublished = isPublished,
        attendants = attendants,
    )
}
