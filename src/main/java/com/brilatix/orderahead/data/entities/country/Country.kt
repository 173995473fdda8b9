package com.brilatix.orderahead.data.entities.country

import com.brilatix.orderahead.entities.country.CountryEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Every field is nullable with a null default, so any subset of keys, or an empty object, still
 * deserializes.
 */
@JsonClass(generateAdapter = true)
data class Country(
    @Json(name = "id")
    val id: Int? = null,
    @Json(name = "name")
    val name: String? = null,
    @Json(name = "code")
    val code: String? = null,
    @Json(name = "currency_type")
    val currencyType: String? = null
) : Serializable {
    /**
     * Copies the four fields across unchanged; nulls pass through to the domain entity.
     */
    fun toDomainEntity(): CountryEntity {
        return CountryEntity(id, name, code, currencyType)
    }
}
