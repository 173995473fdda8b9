/*
 * Wraps an optional OfferData under the JSON key "data" and maps it to an OfferResponseEntity,
 * keeping null when the key is absent.
 */
package com.brilatix.app.data.homecontent.entities

import com.brilatix.entities.homecontent.OfferResponseEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class OfferResponse(
    @Json(name = "data") val data: OfferData? = null
) : Serializable {
    fun toDomainEntity(): OfferResponseEntity =
        OfferResponseEntity(data = data?.toDomainEntity())
}
