/*
 * Moshi data record with four nullable, mutable fields that map to the JSON keys op, finvalue,
 * fincurrency and vendor, each defaulting to null.
 */
package com.brilatix.miniappsdk.data.api.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Operation(
        @Json(name = "op")
        var op: Int? = null,

        @Json(name = "finvalue")
        var finValue: Int? = null,

        @Json(name = "fincurrency")
        var finCurrency: Currency? = null,

        @Json(name = "vendor")
        var vendor: String? = null
)
