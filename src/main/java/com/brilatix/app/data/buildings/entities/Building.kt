package com.brilatix.app.data.buildings.entities

import com.brilatix.core.entities.building.BuildingEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Building(
    @Json(name = "address") val address: String? = "",
    @Json(name = "address_1") val address1: String? = "",
    @Json(name = "address_2") val address2: String? = "",
    @Json(name = "city") val city: String? = "",
    @Json(name = "state") val state: String? = "",
    @Json(name = "zipcode") val zipCode: String? = "",
    @Json(name = "street_number") val streetNumber: String? = "",
    @Json(name = "route") val route: String? = "",
    @Json(name = "locality") val locality: String? = "",
    @Json(name = "administrative_area_1") val administrativeArea1: String? = "",
    @Json(name = "administrative_area_2") val administrativeArea2: String? = "",
    @Json(name = "postal_code") val postalCode: String? = "",
    @Json(name = "country") val country: String? = "",
    @Json(name = "country_code") val countryCode: String? = "",
    @Json(name = "formatted_address") val formattedAddress: String? = "",
    @Json(name = "place_id") val placeId: String? = "",
    @Json(name = "locale") val locale: String? = "",
    @Json(name = "latitude") val latitude: String? = "",
    @Json(name = "longitude") val longitude: String? = "",
    @Json(name = "id") val id: Long? = null,
    @Json(name = "uuid") val uuid: String? = "",
    @Json(name = "slug") val slug: String? = "",
    @Json(name = "name") val name: String? = "",
    @Json(name = "description") val description: String? = "",
    @Json(name = "url") val url: String? = "",
    @Json(name = "image_url") val imageUrl: String? = "",
    @Json(name = "hero_image_url") val heroImageUrl: String? = "",
    @Json(name = "square_foot") val squareFoot: Int? = 0,
    @Json(name = "region_id") val regionId: Long? = 0,
    @Json(name = "timezone") val timezone: String? = "",
    @Json(name = "acs_manager_email") val acsManagerEmail: String? = "",
    @Json(name = "access_enabled_at") val accessEnabledAt: String? = "",
    @Json(name = "visitor_access_enabled_at") val visitorAccessEnabledAt: String? = "",
    @Json(name = "shuttled_at") val shuttledAt: String? = "",
    @Json(name = "shuttle_stops_url") val shuttleStopsUrl: String? = "",
    @Json(name = "shuttle_position_url") val shuttlePositionUrl: String? = "",
    @Json(name = "shuttle_schedule_url") val shuttleScheduleUrl: String? = "",
    @Json(name = "shuttle_announcements_url") val shuttleAnnouncementsUrl: String? = "",
    @Json(name = "shuttle_json") val shuttleJson: List<ShuttleJson>? = listOf(),
    @Json(name = "active_at") val activeAt: String? = "",
    @Json(name = "allows_guest_signup") val allowsGuestSignUp: Boolean? = false,
    @Json(name = "directions") val directions: String? = "",
    @Json(name = "facebook") val facebook: String? = "",
    @Json(name = "instagram") val instagram: String? = "",
    @Json(name = "twitter") val twitter: String? = "",
    @Json(name = "pinterest") val pinterest: String? = "",
    @Json(name = "hid_account_id") val hidAccountId: Long? = 0,
    @Json(name = "concierge_uuid") val conciergeUuid: String? = "",
    @Json(name = "currency_type") val currencyType: String? = "",
    @Json(name = "building_population") val buildingPopulation: Int? = 0,
    @Json(name = "test") val test: Boolean? = false,
    @Json(name = "whitelabel_id") val whitelabelId: Long? = 0,
    @Json(name = "theme_id") val themeId: Long? = 0,
    @Json(name = "portfolio_id") val portfolioId: Long? = 0,
    @Json(name = "secondary_content") val secondaryContent: SecondaryContent? = null
): Serializable {

    // Each property is passed by name into BuildingEntity without any checks or defaults, so empty
    // strings, zeros and nulls reach the domain unchanged. The nested values are converted with
    // safe calls. A null shuttleJson stays null, an empty list gives an empty list, and a list of
    // three ShuttleJson items gives three converted entries in the same order. A null
    // secondaryContent stays null. A property added to Building reaches the domain only if it is
    // also passed in this call.
    fun toDomainEntity() =
            BuildingEntity(address = address,
                           address1 = address1,
                           address2 = address2,
                           city = city,
                           state = state,
                           zipCode = zipCode,
                           streetNumber = streetNumber,
                           route = route,
                           locality = locality,
                           administrativeArea1 = administrativeArea1,
                           administrativeArea2 = administrativeArea2,
                           postalCode = postalCode,
                           country = country,
                           countryCode = countryCode,
                           formattedAddress = formattedAddress,
                           placeId = placeId,
                           locale = locale,
                           latitude = latitude,
                           longitude = longitude,
                           id = id,
                           uuid = uuid,
                           slug = slug,
                           name = name,
                           description = description,
                           url = url,
                           imageUrl = imageUrl,
                           heroImageUrl = heroImageUrl,
                           squareFoot = squareFoot,
                           regionId = regionId,
                           timezone = timezone,
                           acsManagerEmail = acsManagerEmail,
                           accessEnabledAt = accessEnabledAt,
                           visitorAccessEnabledAt = visitorAccessEnabledAt,
                           shuttledAt = shuttledAt,
                           shuttleStopsUrl = shuttleStopsUrl,
                           shuttlePositionUrl = shuttlePositionUrl,
                           shuttleScheduleUrl = shuttleScheduleUrl,
                           shuttleAnnouncementsUrl = shuttleAnnouncementsUrl,
                           shuttleJson = shuttleJson?.map { it.toDomainEntity() },
                           activeAt = activeAt,
                           allowsGuestSignUp = allowsGuestSignUp,
                           directions = directions,
                           facebook = facebook,
                           instagram = instagram,
                           twitter = twitter,
                           pinterest = pinterest,
                           hidAccountId = hidAccountId,
                           conciergeUuid = conciergeUuid,
                           currencyType = currencyType,
                           buildingPopulation = buildingPopulation,
                           test = test,
                           whitelabelId = whitelabelId,
                           themeId = themeId,
                           portfolioId = portfolioId,
                           secondaryContent = secondaryContent?.toDomainEntity()
            )
}
