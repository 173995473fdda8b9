package com.brilatix.app.data.companies.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Data wrapper for single company entity.
 *
 * @param data -> company entity
 */
@JsonClass(generateAdapter = true)
data class SingleCompanyData(
        @Json(name = "data") val data: Company? = null
) : Serializable
