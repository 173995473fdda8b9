/*
 * Wraps an optional Vendor read from the JSON key "data" and converts it to a
 * VendorResponseEntity.
 */
package com.brilatix.orderahead.data.entities.vendor

import com.brilatix.orderahead.entities.vendor.VendorResponseEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class VendorResponse(
    @Json(name = "data")
    val vendor: Vendor? = null
) : Serializable {

    /**
     * A missing vendor stays null instead of failing.
     */
    fun toDomainEntity(): VendorResponseEntity {
        return VendorResponseEntity(
            vendor = vendor?.toDomainEntity()
        )
    }

}
