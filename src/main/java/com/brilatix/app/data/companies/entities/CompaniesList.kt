/*
 * Holds the company list read from a JSON object's companies key, or null when absent.
 */
package com.brilatix.app.data.companies.entities

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.io.Serializable

@JsonClass(generateAdapter = true)
data class CompaniesList(
    @Json(name = "companies")
    val companies: List<Company>? = null
) : Serializable
