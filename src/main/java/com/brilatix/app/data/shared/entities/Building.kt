package com.brilatix.app.data.shared.entities

import com.brilatix.app.data.theme.entities.Theme
import com.brilatix.entities.shared.BuildingEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Building(
    @Json(name = "id")
    var buildingId: Long,
    @Json(name = "uuid")
    var uuid: String? = "",
    @Json(name = "name")
    var name: String? = "",
    @Json(name = "locale")
    var locale: String? = "",
    @Json(name = "image_url")
    var imageUrl: String? = "",
    @Json(name = "currency_type")
    var currencyType: String? = "",
    @Json(name = "street_number")
    var streetNumber: String? = "",
    @Json(name = "route")
    var route: String? = "",

    @Json(name = "timezone")
    var timezone: String? = "",

    @Json(name = "__typename")
    var typename: String? = "",

    @Json(name = "theme")
    var theme: Theme?
) : Serializable {

    /**
     * Fields are passed positionally, so their order must match BuildingEntity's constructor.
     */
    fun toDomainEntity(): BuildingEntity = BuildingEntity(
        buildingId,
        uuid, name, locale, imageUrl, currencyType, streetNumber, route, timezone, typename, theme?.toDomainEntity()
    )
}
